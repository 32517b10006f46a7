package com.jalrario.ultimatefanandroid.core.Domain.id;

public class TradeId {

    private String mTradeId;

    public TradeId(String tradeId) {
        mTradeId = tradeId;
    }

    @Override
    public String toString() {
        return mTradeId;
    }

    /**
     * Equality compares the wrapped strings only. A null or another type returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof TradeId) {
            return mTradeId.equals(((TradeId) object).mTradeId);
        }

        return false;
    }
}
