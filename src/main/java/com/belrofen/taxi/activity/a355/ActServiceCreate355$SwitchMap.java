package com.belrofen.taxi.activity.a355;

import flow.ServiceStep;

import trans.TransConstants;

// Tablas que traducen el ordinal de cada enum al caso del switch correspondiente.
abstract class ActServiceCreate355$SwitchMap {
    /**
     * Each table is indexed by enum ordinal and holds the switch case number. Slots left at 0
     * match no case, so those constants go to the default branch.
     */
    static final int[] $SwitchMap$trans$TransConstants$TransRespond = new int[TransConstants.TransRespond.values().length];
    static final int[] $SwitchMap$flow$ServiceStep;

    static {
        // A constant missing from the enum at run time raises NoSuchFieldError. Catching it leaves
        // that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$trans$TransConstants$TransRespond[TransConstants.TransRespond.OK_MSG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[TransConstants.TransRespond.OK_NOMSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[TransConstants.TransRespond.ERROR_NOMSG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$trans$TransConstants$TransRespond[TransConstants.TransRespond.ERROR_MSG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$flow$ServiceStep = new int[ServiceStep.values().length];
        try {
            $SwitchMap$flow$ServiceStep[ServiceStep.UBICAR_ORIGEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[ServiceStep.UBICAR_DESTINO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[ServiceStep.UBICAR_MULTIDESTINO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flow$ServiceStep[ServiceStep.SOLICITAR_SERVICIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
