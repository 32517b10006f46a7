package com.jalrario.ultimatefanandroid.core.Domain.utils;

import android.content.Context;

import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.Domain.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class that stores by serializing user to local storage
 */
public class UserSerialization {
    /**
     * Shared by save, load and remove. Renaming it leaves any user saved under the old name
     * unreadable.
     */
    private static final String mUserSavePath = "user";

    /**
     * Saves logged in info to local storage
     * @param user the user to save
     * @return true if successful, false if unable to save
     */
    public static Boolean saveUser(User user) {
        try {
            // MODE_PRIVATE replaces any earlier file, so only the most recently saved user is
            // kept, and the file is readable only by this app.
            FileOutputStream fos = BaseApplication.getContext().openFileOutput(mUserSavePath, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            // User and everything it references must be Serializable. Otherwise writeObject throws
            // NotSerializableException, which is an IOException, and false is returned.
            os.writeObject(user);
            os.close();

            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads logged in user from local storage if available
     * @return the user if available else null
     */
    public static User loadUser() {
        FileInputStream fis = null;
        try
        {
            fis = BaseApplication.getContext().openFileInput(mUserSavePath);
            ObjectInputStream is = new ObjectInputStream(fis);
            // A missing file, corrupt data, or a User class whose serialized form changed since
            // saving all give null, the same as "no saved user".
            User user = (User)is.readObject();
            is.close();
            return user;
        }

        catch (FileNotFoundException e) { return null; }

        catch (IOException e) { return null; }

        catch (ClassNotFoundException e) { return null; }

        finally {
            if (fis != null) {
                try { fis.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * Removes the persisted user
     */
    public static void removeUser() {
        File user = BaseApplication.getContext().getFileStreamPath(mUserSavePath);
        // Nothing happens when no user was ever saved.
        if (user.exists())
            user.delete();
    }
}
