/*
 * Loads and saves keys in password-protected KeyStore files of the platform default type. It is
 * used through one lazily created, shared instance. CheckKey tests a password against the app's
 * keychain file, whose path comes from FileTools. Write and generateFile create an empty store
 * file first when none exists, and Read fetches a key by alias. Every method catches all
 * exceptions and reports them as false or null.
 */
package com.company.betswall.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

public class LyKeyTool {

    private static LyKeyTool mInstance;

    /**
     * Lazily creates one shared instance, which holds no state of its own.
     */
    public static LyKeyTool getInstance() {
        if (mInstance == null) {
            mInstance = new LyKeyTool();
        }
        return mInstance;
    }

    /**
     * Returns true only if the keychain file exists and KeyStore.load accepts the password. A
     * wrong password fails the store's integrity check and, like a missing file, gives false.
     */
    public boolean CheckKey(String password, Context context) {

        try {
            File file = new File(FileTools.getKeychainFilePath(context));
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

            FileInputStream fis = new FileInputStream(file);

            try {
                ks.load(fis, password.toCharArray());
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The same pin unlocks both the store and the entry. Returns null on any failure, and also
     * when the alias is absent, since getKey returns null for it.
     */
    public Key Read(String _path, char[] _pin, String _alias) {
        try {
            File file = new File(_path);
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

            FileInputStream fis = new FileInputStream(file);

            try {
                ks.load(fis, _pin);
            } finally {
                fis.close();
            }

            return ks.getKey(_alias, _pin);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the key under the alias, replacing any existing entry, with no certificate chain.
     * This suits secret keys, while a private key needs a chain and would fail. The updated store
     * is serialized to memory first, so a store error leaves the file unchanged. The caller's pin
     * array is zeroed only on success.
     */
    public boolean Write(String _path, char[] _pin, String _alias, Key _value) {
        try {
            File file = new File(_path);
            KeyStore ks;

            if (!file.exists()) {

                ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // A null stream makes load create an empty store; the password is ignored in that
                // case.
                ks.load(null, "".toCharArray());

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    ks.store(fos, _pin);
                } finally {
                    fos.close();
                }
            }

            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            FileInputStream fis = new FileInputStream(file);
            try {
                ks.load(fis, _pin);
            } finally {
                fis.close();
            }

            ks.setKeyEntry(_alias, _value, _pin, null);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ks.store(bos, _pin);

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bos.toByteArray());
            } finally {
                fos.close();
            }
            Arrays.fill(_pin, (char) 0);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates an empty store protected by the pin. Returns true without checking the pin when the
     * file already exists.
     */
    public boolean generateFile(String _path, char[] _pin) {
        File file = new File(_path);
        KeyStore ks;

        try {
            if (!file.exists()) {

                ks = KeyStore.getInstance(KeyStore.getDefaultType());

                ks.load(null, "".toCharArray());
                FileOutputStream fos = new FileOutputStream(file);
                ks.store(fos, _pin);
                fos.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
