/*
 * Repository for devices without fingerprint support: it reports NOT_SUPPORTED, ignores start and
 * cancel, and returns a new subject on each call that nothing ever emits to.
 */
package com.prilarix.vers2.fingerprint;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

class UnsupportedFingerprintRepository implements IFingerprintRepository {

    @Override
    public FingerprintRepository.BiometricSensorState getSensorState() {
        return FingerprintRepository.BiometricSensorState.NOT_SUPPORTED;
    }

    @Override
    public void startAuth() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public Observable<FingerprintRepository.ScanResultState> onAuthResult() {
        return PublishSubject.create();
    }
}
