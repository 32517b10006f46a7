/*
 * Builds the view models for the power-up configuration screen: one list for game play and one for
 * drafts. Each entry comes from createPowerUp, which maps a PowerUpType to its title and
 * description strings, icon, accent colour and a trailing number. Each call builds new lists, and
 * no state is shared between calls.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.crashlytics.android.Crashlytics;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.util.LinkedList;
import java.util.List;

/**
 * Returns models for Power up configuration GUI
 */
public class PowerUpSelectionModelFactory {

    /**
     * Returns six models in a fixed order, Trade first and DefensiveRock last, and callers receive
     * them in that order, so moving these lines changes what the screen lists first.
     */
    public static List<PowerUpSelectionModel> getGamePlayModels(){
        List<PowerUpSelectionModel> models = new LinkedList<>();
        models.add(createPowerUp(PowerUpType.Trade));
        models.add(createPowerUp(PowerUpType.Double));
        models.add(createPowerUp(PowerUpType.Freeze));
        models.add(createPowerUp(PowerUpType.Passmaster));
        models.add(createPowerUp(PowerUpType.Sharpshooter));
        models.add(createPowerUp(PowerUpType.DefensiveRock));
        return models;
    }

    /**
     * Only PlayerAverages is offered for drafts, and it has its own case in createPowerUp, so this
     * list always holds exactly one non-null model.
     */
    public static List<PowerUpSelectionModel> getDraftModels(){
        List<PowerUpSelectionModel> models = new LinkedList<>();
        models.add(createPowerUp(PowerUpType.PlayerAverages));
        return models;
    }

    /**
     * Each case passes the type it matched into the model. Trade and PlayerAverages pass 0 as the
     * last argument, while the other five pass 10. A null powerUpType throws NullPointerException
     * at the switch, as any Java switch on an enum does.
     */
    public static PowerUpSelectionModel createPowerUp(PowerUpType powerUpType){
        switch (powerUpType){
            case DefensiveRock:
                return new PowerUpSelectionModel(R.string.powerup_defensive_rock_title,
                        PowerUpType.DefensiveRock,R.drawable.powerup_defensive_rock,R.string.powerup_defensive_rock_desc,R.color.pu_special_accent,10);
            case Double:
                return new PowerUpSelectionModel(R.string.powerup_double_title,
                        PowerUpType.Double,R.drawable.powerup_double,R.string.powerup_double_desc,R.color.pu_double_accent,10);
            case Freeze:
                return new PowerUpSelectionModel(R.string.powerup_freeze_title,
                        PowerUpType.Freeze,R.drawable.powerup_freeze,R.string.powerup_freeze_desc,R.color.pu_freeze_accent,10);
            case Passmaster:
                return new PowerUpSelectionModel(R.string.powerup_passmaster_title,
                        PowerUpType.Passmaster,R.drawable.powerup_pass_master,R.string.powerup_passmaster_desc,R.color.pu_special_accent,10);
            case Sharpshooter:
                return new PowerUpSelectionModel(R.string.powerup_sharpshooter_title,
                        PowerUpType.Sharpshooter,R.drawable.powerup_sharp_shooter,R.string.powerup_sharpshootre_desc,R.color.pu_special_accent,10);
            case Trade:
                return new PowerUpSelectionModel(R.string.trade_title,
                        PowerUpType.Trade, R.drawable.ic_trade, R.string.trade_powerup_dialog_desc, R.color.pu_special_accent,0);
            // PlayerAverages alone uses the general white colour rather than a power-up accent.
            case PlayerAverages:
                return new PowerUpSelectionModel(R.string.powerup_player_averages_title,
                        PowerUpType.PlayerAverages,R.drawable.powerup_averages,R.string.powerup_player_averages_desc,R.color.general_white,0);
            // A type with no case is reported to Crashlytics instead of being thrown. Control then
            // reaches the return of null, so a new enum value gives a null model until a case is
            // added here.
            default:
                Crashlytics.logException(new RuntimeException("Power up not created: "+powerUpType));
        }
        return null;
    }
}
