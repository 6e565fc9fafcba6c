/*
 * Checks whether the device can run fingerprint authentication and keeps an RSA key pair in the
 * Android keystore under a fixed alias. It encrypts strings with the public key and hands a
 * private-key decrypt cipher to the fingerprint scan. Keystore, generator and cipher are static
 * fields shared by all static helpers: prepare must succeed before initCipher, and encode and
 * getCryptoObject each reinitialise the same cipher. Scan callbacks arrive on this object and are
 * turned into ScanResultState values pushed through a PublishSubject that onAuthResult exposes.
 */
package com.prilarix.vers2.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.inject.Singleton;

/**
 * The instance is its own authentication callback, passed as such to authenticate in startAuth.
 */
@Singleton
public class FingerprintRepository extends FingerprintManagerCompat.AuthenticationCallback implements IFingerprintRepository {

    private FingerprintManagerCompat fingerprintManager;
    private KeyguardManager keyguardManager;

    private CancellationSignal mCancellationSignal = null;
    /**
     * A PublishSubject does not replay, so subscribers see only results emitted after they
     * subscribe.
     */
    private PublishSubject<ScanResultState> scanResultStateSubject = PublishSubject.create();

    public void authenticate() {
        //TODO implement in case of necessary.
    }

    public FingerprintRepository(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
        keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * @return true if user have at least 1 registered fingerprint
     */
    private boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * @return true if hardware is ready to work
     */
    private boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();
    }

    /**
     * @return true if user have set any type of protection for device
     */
    private boolean isKeyguardSecure() {
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * To perform fingerprint auth device need to have:
     * 1. Hardware scanner
     * 2. Registered fingerprints
     * 3. Any protection for device
     *
     * @return state depending on device status
     * if at least one of 1-3 steps not valid return error state
     * if all is ok return "READY" state
     */
    @Override
    public BiometricSensorState getSensorState() {
        // Checks run in this order and the first failure wins; for example, a device with a
        // scanner but no lock screen and no enrolled fingers yields NOT_BLOCKED, not
        // NO_FINGERPRINTS.
        if (!isHardwareDetected()) {
            return BiometricSensorState.NOT_SUPPORTED;
        } else if (!isKeyguardSecure()) {
            return BiometricSensorState.NOT_BLOCKED;
        } else if (!hasEnrolledFingerprints()) {
            return BiometricSensorState.NO_FINGERPRINTS;
        } else {
            return BiometricSensorState.READY;
        }
    }


    /**
     * Alias used for every lookup, generation and deletion of the key pair.
     */
    private static final String KEY_ALIAS = "KeyPin";

    /**
     * Static, so every instance and static caller shares them, and each prepare call replaces
     * them.
     */
    private static KeyStore sKeyStore;
    private static KeyPairGenerator sKeyPairGenerator;
    private static Cipher sCipher;

    private static boolean getKeyPairGenerator() {
        try {
            // Creating the generator through the AndroidKeyStore provider makes generated pairs
            // land in the keystore under the alias.
            sKeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean getKeyStore() {
        try {
            sKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore instance has to be loaded, with a null parameter, before aliases
            // can be queried.
            sKeyStore.load(null);

            return true;
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();

            return false;
        }
    }

    private static boolean generateNewKey() {
        if (getKeyPairGenerator()) {
            try {
                // The key allows encryption and decryption with OAEP and SHA-256 or SHA-512
                // digests. Because user authentication is required and no validity period is set,
                // the private key works only in an operation authorised by an authentication such
                // as the fingerprint scan bound through the CryptoObject.
                sKeyPairGenerator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT).setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP).setUserAuthenticationRequired(true).build());
                sKeyPairGenerator.generateKeyPair();

                return true;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Short-circuit: a key is generated only when the alias is missing. This relies on getKeyStore
     * having loaded sKeyStore first.
     */
    private static boolean isKeyReady() {
        try {
            return (sKeyStore.containsAlias(KEY_ALIAS))
                    ||
                    (generateNewKey());
        } catch (KeyStoreException e) {
            e.printStackTrace();

            return false;
        }
    }

    private static boolean getCipher() {
        try {
            // The transformation has to match the OAEP padding the key pair was generated with.
            sCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            return true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * @param opmode Could be either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     */
    private static boolean initCipher(int opmode) {
        return initCipher23(opmode);
    }

    /**
     * Unlike initCipher23, every listed failure here deletes the stored key, not only permanent
     * invalidation.
     */
    private static boolean initCipher21(int opmode) {
        try {
            sKeyStore.load(null);

            switch (opmode) {
                case Cipher.ENCRYPT_MODE:
                    initEncodeCipher(opmode);
                    break;
                case Cipher.DECRYPT_MODE:
                    initDecodeCipher(opmode);
                    break;
                default:
                    return false;
            }

            return true;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException
                | InvalidKeySpecException | InvalidAlgorithmParameterException e) {
                deleteInvalidKey();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * KeyPermanentlyInvalidatedException, caught before its InvalidKeyException parent, deletes
     * the key so the next prepare generates a fresh one; other failures are only logged. Every
     * failure path returns false.
     */
    private static boolean initCipher23(int opmode) {
        try {
            sKeyStore.load(null);

            switch (opmode) {
                case Cipher.ENCRYPT_MODE:
                    initEncodeCipher(opmode);
                    break;
                case Cipher.DECRYPT_MODE:
                    initDecodeCipher(opmode);
                    break;
                default:
                    return false;
            }

            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteInvalidKey();
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException
                | InvalidKeySpecException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void initDecodeCipher(int opmode) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException {
        // Keystore entries are read with a null password.
        PrivateKey privateKey = (PrivateKey) sKeyStore.getKey(KEY_ALIAS, null);
        sCipher.init(opmode, privateKey);
    }

    private static void initEncodeCipher(int opmode) throws KeyStoreException, InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        Certificate certificate = sKeyStore.getCertificate(KEY_ALIAS);
        PublicKey publicKey = certificate.getPublicKey();

        // Rebuilding the public key from its X.509 encoding gives a key object outside the
        // keystore provider, so encryption runs in software and needs no user authentication.
        PublicKey unrestricted = KeyFactory.getInstance(publicKey.getAlgorithm()).generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));

        // Pairs SHA-256 as the main digest with MGF1 over SHA-1; decryption succeeds only when the
        // decrypting cipher uses the same pairing.
        OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        sCipher.init(opmode, unrestricted, spec);
    }

    /**
     * Reloads the keystore before deleting; a failed deletion is only logged.
     */
    public static void deleteInvalidKey() {
        if (getKeyStore()) {
            try {
                sKeyStore.deleteEntry(KEY_ALIAS);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean prepare() {
        // Order matters: isKeyReady needs the loaded keystore, and && stops at the first step that
        // fails.
        return getKeyStore() && getCipher() && isKeyReady();
    }

    /**
     * Returns the Base64 (NO_WRAP) ciphertext, or null if any preparation step or doFinal fails.
     * The text is turned into bytes with the platform default charset, and input too long for one
     * RSA OAEP block fails in doFinal and also yields null.
     */
    public static String encode(String notEnc) {
        try {
            if (prepare()) {
                if (initCipher(Cipher.ENCRYPT_MODE)) {
                    byte[] bEnc = sCipher.doFinal(notEnc.getBytes());
                    return Base64.encodeToString(bEnc, Base64.NO_WRAP);
                }
            }
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects a cipher already in decrypt mode, such as the one wrapped by getCryptoObject once a
     * scan has authorised it; returns null on padding or block-size errors.
     */
    public static String decode(String enc, Cipher cipher) {
        try {
            byte[] bNotEnc = Base64.decode(enc, Base64.NO_WRAP);
            return new String(cipher.doFinal(bNotEnc));
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when preparation or decrypt initialisation fails, for example after an
     * invalidated key was just deleted.
     */
    public static FingerprintManagerCompat.CryptoObject getCryptoObject() {
        if (prepare()) {
            if (initCipher(Cipher.DECRYPT_MODE)) {
                return new FingerprintManagerCompat.CryptoObject(sCipher);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public void startAuth() {
        // Cancels any running scan first, so only the newest cancellation signal is live.
        cancel();

        mCancellationSignal = new CancellationSignal();
        // Passes flags 0 and a null handler; results come back through this object's callback
        // methods.
        fingerprintManager.authenticate(getCryptoObject(), 0, mCancellationSignal, this, null);
    }

    @Override
    public void cancel() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Every help message maps to the same state, whatever its id.
        scanResultStateSubject.onNext(ScanResultState.WRONG_FINGERPRINT_TRY_AGAIN);
    }

    @Override
    public void onAuthenticationFailed() {
        scanResultStateSubject.onNext(ScanResultState.WRONG_FINGERPRINT);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Cancellation, such as the one cancel triggers when startAuth restarts a scan, emits
        // nothing; every other error is reported as TEMPORARY_LOCKED.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }

        scanResultStateSubject.onNext(ScanResultState.TEMPORARY_LOCKED);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        scanResultStateSubject.onNext(ScanResultState.SUCCESS);
    }

    @Override
    public Observable<ScanResultState> onAuthResult() {
        return scanResultStateSubject;
    }

    public enum ScanResultState {
        WRONG_FINGERPRINT_TRY_AGAIN, //happens each time on wrong auth
        WRONG_FINGERPRINT, //when some of fingerprints verified but doesn't match enrolled list
        TEMPORARY_LOCKED, //on any authentication error other than cancellation
        SUCCESS
    }

    public enum BiometricSensorState {
        NOT_SUPPORTED,  //no fingerprint hardware detected
        NOT_BLOCKED,    //device can't detect any security protection (PIN, pattern or password should be set)
        NO_FINGERPRINTS,//user must enroll any finger to fingerprint sensor
        READY;          //sensor is ready to use

        /**
         * Only READY counts as enabled.
         */
        public boolean isEnabled() {
            return this == READY;
        }
    }
}
