/*
 * Each checkAccess call creates a Check, which binds the licensing service and sends it a fresh
 * random nonce, the package name and a listener binder in a raw one-way transaction, then waits.
 * The answer, a disconnect, a failed bind or the timeout each lead to finish, which is always
 * posted to the main-thread handler. finish acts only once: it unbinds, passes the result to the
 * Policy and then calls the callback. The key, handler and random source are shared by all checks,
 * while each Check keeps its own nonce and flags.
 */
package com.ralsaro.mebox_ebox.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks the platform's licensing service whether this app is licensed to the device's user. Only
 * an answer signed with the app's public key, for this request and this package, that says
 * "licensed" lets the app run. No service, no answer within 10 seconds, a bad key or signature,
 * or any other answer refuses (callback.dontAllow, on the main thread).
 */
public class LicenseChecker {

    /**
     * The interface descriptors are written as the token of each call and checked on each answer;
     * SERVICE is also the Intent action used to find the service.
     */
    private static final String SERVICE = "com.android.vending.licensing.ILicensingService";
    private static final String LISTENER = "com.android.vending.licensing.ILicenseResultListener";
    private static final String SERVICE_PACKAGE = "com.android.vending";
    private static final long TIMEOUT_MS = 10000;

    private final Context context;
    private final Policy policy;
    private final PublicKey publicKey;
    /**
     * Every call to finish is posted here, so done and bound are only touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public LicenseChecker(Context context, Policy policy, String base64PublicKey) {
        this.context = context;
        this.policy = policy;
        // Null when the key cannot be parsed; verified then refuses every answer, so the app is
        // never allowed.
        this.publicKey = publicKey(base64PublicKey);
    }

    /**
     * Each call gets its own Check, nonce and binding; calls do not wait for one another.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        new Check(callback).start();
    }

    private static PublicKey publicKey(String base64PublicKey) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * One request to the service: binds, sends the nonce and package name, and waits for the answer.
     */
    private class Check implements ServiceConnection {

        private final LicenseCheckerCallback callback;
        /**
         * Drawn for each request; nextLong may be negative, and verified compares it as text with
         * the sign included, for example "-42".
         */
        private final long nonce = random.nextLong();
        /**
         * Treated as RETRY when no answer arrives within TIMEOUT_MS.
         */
        private final Runnable timeout = () -> finish(Policy.RETRY);
        /**
         * True only when bindService succeeded; finish unbinds only in that case.
         */
        private boolean bound;
        /**
         * Makes finish act once, whichever of answer, timeout or disconnect comes first.
         */
        private boolean done;

        Check(LicenseCheckerCallback callback) {
            this.callback = callback;
        }

        void start() {
            Intent intent = new Intent(SERVICE).setPackage(SERVICE_PACKAGE);
            // resolveService returns null when no matching service is installed; bound then stays
            // false.
            if (context.getPackageManager().resolveService(intent, 0) != null) {
                bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
            if (bound) {
                // The timeout is scheduled only after a successful bind; otherwise RETRY is posted
                // rather than run directly, so the callback still arrives through the main-thread
                // handler.
                handler.postDelayed(timeout, TIMEOUT_MS);
            } else {
                handler.post(() -> finish(Policy.RETRY));
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Parcel data = Parcel.obtain();
            try {
                // The order token, nonce, package name, listener must match what the service
                // reads; the one-way flag means no reply parcel is used.
                data.writeInterfaceToken(SERVICE);
                data.writeLong(nonce);
                data.writeString(context.getPackageName());
                data.writeStrongBinder(new Listener());
                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                handler.post(() -> finish(Policy.RETRY));
            } finally {
                // Recycled in the finally block, on success and on RemoteException alike.
                data.recycle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // If finish has already run, this posted RETRY does nothing.
            handler.post(() -> finish(Policy.RETRY));
        }

        /**
         * Receives the service's answer: a response code, the signed data and its signature.
         */
        private class Listener extends Binder {

            Listener() {
                // Sets the descriptor this binder reports to LISTENER.
                attachInterface(null, LISTENER);
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Other codes, such as the interface query, go to Binder's own handling.
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Throws SecurityException if the caller's token is not LISTENER; the reads then
                // follow the order sent: code, data, signature.
                data.enforceInterface(LISTENER);
                int responseCode = data.readInt();
                String signedData = data.readString();
                String signature = data.readString();
                // Verification runs on the binder thread, and only the outcome is posted to the
                // main thread.
                int result = verified(responseCode, signedData, signature) ? Policy.LICENSED : Policy.NOT_LICENSED;
                handler.post(() -> finish(result));
                return true;
            }
        }

        /**
         * True only for a licensed answer (code 0, or 2 for an old key) whose data, signed with the
         * app's key, names this request's nonce and this package.
         */
        private boolean verified(int responseCode, String signedData, String signature) {
            // A missing data or signature string, or any code other than 0 or 2, fails before any
            // signature work.
            if (publicKey == null || signedData == null || signature == null
                    || (responseCode != 0 && responseCode != 2)) {
                return false;
            }
            try {
                Signature verifier = Signature.getInstance("SHA1withRSA");
                verifier.initVerify(publicKey);
                verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
                if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                    return false;
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return false;
            }
            // Only the part before the first ":" is checked, split on "|". With nonce 42 and
            // package name app.pkg, "0|42|app.pkg|7:extras" passes for code 0, while a reply
            // carrying another nonce fails on the second field.
            String[] fields = signedData.split(":", 2)[0].split("\\|");
            return fields.length >= 3
                    && fields[0].equals(String.valueOf(responseCode))
                    && fields[1].equals(String.valueOf(nonce))
                    && fields[2].equals(context.getPackageName());
        }

        private void finish(int result) {
            if (done) {
                return;
            }
            done = true;
            // Cancels the pending timeout so it cannot fire after the outcome is known.
            handler.removeCallbacks(timeout);
            if (bound) {
                context.unbindService(this);
            }
            // The policy is given the result before allowAccess is asked.
            policy.processServerResponse(result);
            // Access needs both a LICENSED result and the policy's consent, so RETRY and
            // NOT_LICENSED always go to dontAllow.
            if (result == Policy.LICENSED && policy.allowAccess()) {
                callback.allow(result);
            } else {
                callback.dontAllow(result);
            }
        }
    }
}
