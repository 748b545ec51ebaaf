/*
 * Maps each constant of ResultCode and SearchType to a fixed case number from 1 to 4, indexed by
 * the constant's ordinal, so a switch can branch on the array value. Each assignment is caught on
 * NoSuchFieldError, so a constant that is absent leaves its slot at 0 and the others are still
 * filled.
 */
package com.belrofen.taxi.activity.a355;

import app.taxi.SearchType;

import app.util.AppConstants;

// Tablas que traducen el ordinal de cada enum al caso del switch correspondiente.
abstract class SwitchCaseTables {
    /**
     * Sized to the number of constants, so every ordinal is a valid index.
     */
    static final int[] RESULT_CODE_CASES = new int[AppConstants.ResultCode.values().length];
    static final int[] SEARCH_TYPE_CASES;

    static {
        try {
            RESULT_CODE_CASES[AppConstants.ResultCode.OK_MSG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_CODE_CASES[AppConstants.ResultCode.OK_NOMSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_CODE_CASES[AppConstants.ResultCode.ERROR_NOMSG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_CODE_CASES[AppConstants.ResultCode.ERROR_MSG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // If UBICAR_DESTINO has ordinal 1, SEARCH_TYPE_CASES[1] becomes 2.
        SEARCH_TYPE_CASES = new int[SearchType.values().length];
        try {
            SEARCH_TYPE_CASES[SearchType.UBICAR_ORIGEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCH_TYPE_CASES[SearchType.UBICAR_DESTINO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCH_TYPE_CASES[SearchType.UBICAR_MULTIDESTINO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCH_TYPE_CASES[SearchType.SOLICITAR_SERVICIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
