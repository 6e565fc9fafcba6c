/*
 * Fingerprint contract covering sensor state, starting and cancelling a scan, and a stream of scan
 * results.
 */
package com.prilarix.vers2.fingerprint;

import io.reactivex.Observable;

public interface IFingerprintRepository {
    FingerprintRepository.BiometricSensorState getSensorState();

    void startAuth();

    void cancel();

    Observable<FingerprintRepository.ScanResultState> onAuthResult();
}
