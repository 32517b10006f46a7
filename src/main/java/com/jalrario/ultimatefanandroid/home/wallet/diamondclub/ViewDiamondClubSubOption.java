/*
 * Shows one subscription option as a card holding two copies of the same content: a plain copy and
 * a highlighted copy, which is animated in or out when selection changes.
 * onSubscriptionOptionChanged must run first. It stores the option model, binds it into both
 * SubscriptionOptionViewHolder instances and styles the header from the billing SkuDetails. Each
 * holder's bindData picks a free-trial, introductory-price or regular-price layout and formats
 * amounts through getPriceText and calculateDiscount. onSelectionChanged later flips the model's
 * selected flag and runs the show or hide animation.
 */
package com.jalrario.ultimatefanandroid.home.wallet.diamondclub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.AnimationHelper;
import com.jalrario.ultimatefanandroid.home.wallet.BuyDiamondClubPresenter;

import org.joda.time.Period;

public class ViewDiamondClubSubOption extends CoordinatorLayout {

    /**
     * Model last passed to onSubscriptionOptionChanged and null until then. onSelectionChanged
     * changes its selected flag in place.
     */
    private BuyDiamondClubPresenter.SubscriptionOptionVM optionVM;
    private SubscriptionOptionViewHolder optionContent;
    private SubscriptionOptionViewHolder optionHighlightContent;
    private View highlightContainer;
    private TextView highlightHeader;

    /**
     * Only the (Context, AttributeSet) constructor exists, which is the one layout inflation
     * calls.
     */
    public ViewDiamondClubSubOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaches the internal layout as children of this view, so the findViewById calls below
        // must come after it.
        LayoutInflater.from(context)
                      .inflate(R.layout.view_diamond_sub_option_internal_holder, this, true);
        highlightContainer = findViewById(R.id.dc_sub_option_highlight_container);
        highlightHeader = (TextView) findViewById(R.id.dc_sub_option_highlight_header);

        // The same content layout appears twice, once plainly and once inside the highlight
        // container, and each copy gets a holder with its own styling flag.
        optionContent = new SubscriptionOptionViewHolder(findViewById(R.id.dc_sub_option_content),
                false);
        optionHighlightContent = new SubscriptionOptionViewHolder(findViewById(R.id
                .dc_sub_option_highlight_content), true);
    }

    public void onSubscriptionOptionChanged(BuyDiamondClubPresenter.SubscriptionOptionVM option) {
        optionVM = option;

        optionContent.bindData(optionVM);
        optionHighlightContent.bindData(optionVM);
        highlightHeader.setText(optionVM.getSubscriptionItem()
                                        .getHeaderTitleResId());
        // Only a selected option touches the container, resetting scale and alpha to full before
        // showing it whatever values an earlier animation left; an unselected option's container
        // is not changed here.
        if (option.isSelected()) {
            highlightContainer.setScaleX(1f);
            highlightContainer.setScaleY(1f);
            highlightContainer.setAlpha(1f);
            highlightContainer.setVisibility(VISIBLE);
        }

        // Overrides the header text set above for free-trial and intro-price offers, which also
        // get their own backgrounds. A SKU with both is treated as a free trial.
        if (hasFreeTrial(optionVM.getSkuDetails())) {
            highlightHeader.setBackgroundResource(R.drawable
                    .buy_diamond_option_highlighted_header_bg_free_trial);
            highlightHeader.setText(R.string.subscribe_dc);
        } else if (hasIntroPrice(optionVM.getSkuDetails())) {
            highlightHeader.setBackgroundResource(R.drawable
                    .buy_diamond_option_highlighted_header_bg_intro_price);
            highlightHeader.setText(R.string.special_offer);
        } else {
            highlightHeader.setText(optionVM.getSubscriptionItem()
                                            .getHeaderTitleResId());
        }
    }

    /**
     * Returns without animating when the model already has this state, so the container can call
     * it on every card and only changed cards animate. optionVM must already be bound.
     */
    public void onSelectionChanged(boolean selected) {
        if (optionVM.isSelected() == selected) {
            return;
        }
        optionVM.setSelected(selected);
        highlightAnimation(selected);
    }

    private void highlightAnimation(boolean selected) {
        if (selected) {
            AnimationHelper.showFromMiddle(highlightContainer, null);
        } else {
            AnimationHelper.hideToMiddle(highlightContainer, null);
        }
    }

    /**
     * The highlighted flag only affects colors: the plain copy gets a background color, while the
     * highlighted copy gets text colors and, in bindData, an accent on an intro price.
     */
    public static class SubscriptionOptionViewHolder {
        private final boolean higghlightedVersion;
        private TextView monthsAmount;
        private TextView monthsLabel;
        private TextView price;
        private TextView discount;
        private final TextView promoAdditionalLine;

        public SubscriptionOptionViewHolder(View v, boolean highlighted) {
            monthsAmount = (TextView) v.findViewById(R.id.dc_sub_option_months_amount);
            monthsLabel = (TextView) v.findViewById(R.id.dc_sub_option_months_label);
            promoAdditionalLine = (TextView) v.findViewById(R.id.dc_sub_option_promo_additional);
            price = (TextView) v.findViewById(R.id.dc_sub_option_price);
            discount = (TextView) v.findViewById(R.id.dc_sub_option_discount);

            higghlightedVersion = highlighted;
            if (!highlighted) {
                v.setBackgroundColor(ContextCompat.getColor(v.getContext(),
                        R.color.buy_diamond_sub_option_bg));
            } else {
                monthsAmount.setTextColor(ContextCompat.getColor(v.getContext(),
                        R.color.redesign_text_color));
                monthsLabel.setTextColor(ContextCompat.getColor(v.getContext(),
                        R.color.redesign_text_color));
                price.setTextColor(ContextCompat.getColor(v.getContext(),
                        R.color.redesign_text_color));
                discount.setTextColor(ContextCompat.getColor(v.getContext(),
                        R.color.redesign_text_color));
                promoAdditionalLine.setTextColor(ContextCompat.getColor(v.getContext(),
                        R.color.redesign_text_color));
            }
        }

        /**
         * Checks free trial first, then a positive introductory price, and otherwise shows the
         * regular per-month price with a discount.
         */
        public void bindData(BuyDiamondClubPresenter.SubscriptionOptionVM vm) {
            monthsAmount.setText(String.valueOf(vm.getSubscriptionItem()
                                                  .getMonths()));
            monthsLabel.setText(R.string.month);

            // The intro micros come as a string. An empty, null or non-numeric value, or one above
            // Integer.MAX_VALUE, throws and leaves -1, which counts as no intro price, as in
            // hasIntroPrice.
            int intromicros = -1;
            try {
                intromicros = Integer.valueOf(vm.getSkuDetails()
                                                .getIntroductoryPriceAmountMicros());
            } catch (NumberFormatException exception) {
                //skip
            }
            double priceForOneMonth;

            if (hasFreeTrial(vm.getSkuDetails())) {
                Period trialPeriod = Period.parse(vm.getSkuDetails()
                                                    .getFreeTrialPeriod());
                price.setText(getFreeTrialPeriodText(price.getContext(), vm.getSkuDetails()));

                // The long micros value is divided by the int month count before widening to
                // double. For example, 29990000 over 6 months gives 4998333, which getPriceText
                // shows as 4.99/mo.
                priceForOneMonth = vm.getSkuDetails()
                                     .getPriceAmountMicros() / vm.getSubscriptionItem()
                                                                 .getMonths();
                discount.setText(discount.getContext()
                                         .getString(R.string.then_x,
                                                 getPriceText(vm.getSkuDetails()
                                                                 .getPriceCurrencyCode(),
                                                         priceForOneMonth, true)));
                discount.setVisibility(VISIBLE);
            } else if (intromicros > 0) {
                // When the intro period equals the billing period, the intro price is shown per
                // month and the promo line counts total months: a 3-month item with 2 cycles gives
                // 6. The cycles string must parse as an int, and a failure here is not caught.
                if (vm.getSkuDetails()
                      .getIntroductoryPricePeriod()
                      .equals(vm.getSkuDetails()
                                .getSubscriptionPeriod())) {
                    priceForOneMonth = Integer.valueOf(vm.getSkuDetails()
                                                         .getIntroductoryPriceAmountMicros()) / vm
                            .getSubscriptionItem()
                            .getMonths();
                    price.setText(getPriceText(vm.getSkuDetails()
                                                 .getPriceCurrencyCode(),
                            priceForOneMonth, true));
                    int numOfMonth = vm.getSubscriptionItem()
                                       .getMonths() * Integer.valueOf(vm.getSkuDetails()
                                                                        .getIntroductoryPriceCycles
                                                                                ());
                    promoAdditionalLine.setText(price.getContext()
                                                     .getString(R.string.for_x_period, String
                                                                     .valueOf(numOfMonth),
                                                             promoAdditionalLine.getContext()
                                                                                .getString
                                                                                        (numOfMonth
                                                                                                 >
                                                                                                 1 ?
                                                                                                 R.string
                                                                                                         .months :
                                                                                                 R.string
                                                                                                         .month)));
                    promoAdditionalLine.setVisibility(VISIBLE);
                } else {
                    // Otherwise the whole intro price is shown once without /mo, and the promo
                    // line states the intro period.
                    price.setText(getPriceText(vm.getSkuDetails()
                                                 .getPriceCurrencyCode(),
                            Integer.valueOf(vm.getSkuDetails()
                                              .getIntroductoryPriceAmountMicros()), false));

                    promoAdditionalLine.setText(getIntroPricePeriodString
                            (promoAdditionalLine.getContext(), vm));
                    promoAdditionalLine.setVisibility(VISIBLE);
                }

                if (higghlightedVersion) {
                    price.setTextColor(ContextCompat.getColor(price.getContext(),
                            R.color.coin_store_bundle_promo_accent));
                }

                // After an intro price, the discount line shows the regular per-month price that
                // follows.
                priceForOneMonth = vm.getSkuDetails()
                                     .getPriceAmountMicros() / vm.getSubscriptionItem()
                                                                 .getMonths();
                discount.setText(discount.getContext()
                                         .getString(R.string.then_x,
                                                 getPriceText(vm.getSkuDetails()
                                                                 .getPriceCurrencyCode(),
                                                         priceForOneMonth, true)));
                discount.setVisibility(VISIBLE);
            } else {
                priceForOneMonth = vm.getSkuDetails()
                                     .getPriceAmountMicros() / vm.getSubscriptionItem()
                                                                 .getMonths();
                price.setText(getPriceText(vm.getSkuDetails()
                                             .getPriceCurrencyCode(),
                        priceForOneMonth, true));

                int discountPercent = calculateDiscount(vm);

                discount.setText("(" + discount.getContext()
                                               .getString(R.string.discount_bundle_title,
                                                       String.valueOf(discountPercent) + "%") + ")");
                // Hidden for 0 or 1 percent and for negative results, where the per-month price is
                // not below the base. INVISIBLE keeps the line's space in the layout.
                discount.setVisibility(discountPercent > 1 ? VISIBLE : INVISIBLE);
            }
        }

        /**
         * Reads only the months, weeks and days of an ISO-8601 period. Pure months give the month
         * text ("P1M" gives 1). Weeks without days count each month as 4 weeks ("P2W" gives 2,
         * plural). Anything else becomes days at 30 per month and 7 per week, so "P1W3D" gives 10.
         */
        private String getFreeTrialPeriodText(Context context, SkuDetails skuDetails) {
            Period trialPeriod = Period.parse(skuDetails.getFreeTrialPeriod());
            if (trialPeriod.getMonths() > 0 && trialPeriod.getWeeks() == 0 && trialPeriod.getDays
                    () == 0) {
                return context.getString(R.string.x_month_free,
                        String.valueOf(trialPeriod.getMonths()));
            }
            if (trialPeriod.getWeeks() > 0 && trialPeriod.getDays() == 0) {
                int weeks = trialPeriod.getMonths() * 4 + trialPeriod.getWeeks();

                return context.getString(weeks > 1 ? R.string
                                 .x_weeks_free : R.string.x_week_free
                        , String.valueOf(weeks));
            }
            int days = trialPeriod.getMonths() * 30 + trialPeriod.getWeeks() * 7 + trialPeriod
                    .getDays();
            return context.getString(R.string.x_days_free, String.valueOf(days));
        }

        /**
         * Uses the same month, week and day rules as getFreeTrialPeriodText but fills the "for x
         * period" string with a singular or plural unit: "P3D" gives 3 with the plural day word.
         */
        private String getIntroPricePeriodString(Context context,
                                                 BuyDiamondClubPresenter.SubscriptionOptionVM vm) {
            Period introPeriod = Period.parse(vm.getSkuDetails()
                                                .getIntroductoryPricePeriod());

            if (introPeriod.getMonths() > 0 && introPeriod.getWeeks() == 0 && introPeriod.getDays
                    () == 0) {
                return context.getString(R.string.for_x_period,
                        String.valueOf(introPeriod.getMonths()),
                        context.getString(introPeriod.getMonths() > 1 ? R.string.months : R.string
                                .month));
            }
            if (introPeriod.getWeeks() > 0 && introPeriod.getDays() == 0) {
                int weeks = introPeriod.getMonths() * 4 + introPeriod.getWeeks();
                return context.getString(R.string.for_x_period, String.valueOf(weeks),
                        context.getString(weeks > 1 ? R.string.weeks : R.string.week));
            }
            int days = introPeriod.getMonths() * 30 + introPeriod.getWeeks() * 7 + introPeriod
                    .getDays();
            return context.getString(R.string.for_x_period, String.valueOf(days),
                    context.getString(days > 1 ? R.string.days : R.string.day));
        }
    }

    /**
     * Percent saved per month against the model's base monthly price, truncated toward zero; the
     * subtraction treats the base as micros like the SKU price. For example, base 9990000 and a
     * 6-month price of 47940000 give 7990000 per month, and 2000000 / 9990000 * 100 = 20.02
     * returns 20. A higher per-month price gives a negative result.
     */
    private static int calculateDiscount(BuyDiamondClubPresenter.SubscriptionOptionVM vm) {
        // A base of 0 would divide by zero, so any base below 1 reports no discount.
        if (vm.getBaseMonthPrice() < 1) {
            return 0;
        }
        double priceForOneMonth = vm.getSkuDetails()
                                    .getPriceAmountMicros() / vm.getSubscriptionItem()
                                                                .getMonths();
        double discount = vm.getBaseMonthPrice();
        discount -= priceForOneMonth;
        discount /= vm.getBaseMonthPrice();
        discount *= 100;
        return (int) discount;
    }

    /**
     * True for any non-empty trial period string, with null counting as empty. The raw value is
     * logged on every call.
     */
    public static boolean hasFreeTrial(SkuDetails skuDetails) {
        Log.i("DCSUB", "dc subs free trial: " + skuDetails.getFreeTrialPeriod());
        return !TextUtils.isEmpty(skuDetails.getFreeTrialPeriod());
    }

    /**
     * Uses the same parse as bindData, so the header style and the price layout agree on what
     * counts as an intro price.
     */
    public static boolean hasIntroPrice(SkuDetails skuDetails) {
        int intromicros = -1;
        try {
            intromicros = Integer.valueOf(skuDetails.getIntroductoryPriceAmountMicros());
        } catch (NumberFormatException exception) {
            //skip
        }
        return intromicros > 0;
    }

    /**
     * Both parts truncate, so 4050000 gives cents 5 padded to "05" ("USD 4.05"), and 4999999 gives
     * "USD 4.99". Callers pass the currency code, not a symbol.
     */
    @NonNull
    public static String getPriceText(String currencySymbol, double priceInMicros, boolean
            perMonth) {
        int cents = (int) ((priceInMicros % 1000000) / 10000);
        // cents are always shown with two digits
        return new StringBuilder().append(currencySymbol)
                                  .append(" ")
                                  .append((int) (priceInMicros / 1000000))
                                  .append(".")
                                  .append(cents >= 0 && cents < 10 ? "0" : "")
                                  .append(cents)
                                  .append(perMonth ? "/mo" : "")
                                  .toString();
    }

    /**
     * Null until onSubscriptionOptionChanged runs, and it reflects selection changes made through
     * onSelectionChanged.
     */
    public BuyDiamondClubPresenter.SubscriptionOptionVM getOptionVM() {
        return optionVM;
    }
}
