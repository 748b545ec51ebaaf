/*
 * Callback contract receiving a DirectionResult together with an int search type.
 */
package pe.com.renlerel.http;

import pe.com.renlerel.bean.direction.DirectionResult;

public interface DirectionResultListener {
    void onDirectionResult(DirectionResult directionResult, int searchType);
}
