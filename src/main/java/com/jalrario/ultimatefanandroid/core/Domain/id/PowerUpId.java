package com.jalrario.ultimatefanandroid.core.Domain.id;

public class PowerUpId {

    private String mPowerUpId;

    public PowerUpId(String powerUpId) {
        mPowerUpId = powerUpId;
    }

    @Override
    public String toString() {
        return mPowerUpId;
    }

    /**
     * Equality compares the wrapped strings only. A null or another type returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof PowerUpId) {
            return mPowerUpId.equals(((PowerUpId) object).mPowerUpId);
        }

        return false;
    }
}
