package com.belrofen.taxi.activity.a355;

import app.taxi.SearchType;

import app.util.AppConstants;

// Tablas que traducen el ordinal de cada enum al caso del switch correspondiente.
abstract class ActServiceCreate355$SwitchMap {
    /**
     * Each table is indexed by enum ordinal and holds the switch case number. Slots left at 0
     * match no case, so those constants go to the default branch.
     */
    static final int[] $SwitchMap$trans$TransConstants$TransRespond = new int[AppConstants.ResultCode.values().length];
    static final int[] $SwitchMap$flow$ServiceStep;

    static {
        // A constant missing from the enum at run time raises NoSuchFieldError. Catching it leaves
        // that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$trans$TransConstants$TransRespond[AppConstants.ResultCode.OK_MSG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[AppConstants.ResultCode.OK_NOMSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[AppConstants.ResultCode.ERROR_NOMSG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[AppConstants.ResultCode.ERROR_MSG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$flow$ServiceStep = new int[SearchType.values().length];
        try {
            $SwitchMap$flow$ServiceStep[SearchType.UBICAR_ORIGEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[SearchType.UBICAR_DESTINO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[SearchType.UBICAR_MULTIDESTINO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[SearchType.SOLICITAR_SERVICIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
