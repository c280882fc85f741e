/*
 * Keeps the current user in memory and as Gson JSON under key "user" in the private "user"
 * preferences. After a restart, init must run before getCurUser returns the saved user. saveUser
 * and logout change memory at once and write with apply. isVip is true only for a user whose isVip
 * field is 1.
 */
package com.evvitia.printing.paper.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvitia.printing.paper.App;
import com.evvitia.printing.paper.loginAndVip.model.User;
import com.google.gson.Gson;

/**
 * Holds the logged-in user and keeps it in preferences, so it survives a restart.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String KEY_USER = "user";
    private User curUser;

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Loads the user kept by the last saveUser, or none.
     */
    public void init() {
        String json = preferences().getString(KEY_USER, null);
        // No stored JSON leaves curUser null, which the app treats as logged out.
        curUser = json == null ? null : new Gson().fromJson(json, User.class);
    }

    public User getCurUser() {
        return curUser;
    }

    public void saveUser(User user) {
        curUser = user;
        preferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void logout() {
        curUser = null;
        preferences().edit().remove(KEY_USER).apply();
    }

    public boolean isVip() {
        return curUser != null && curUser.getIsVip() == 1;
    }
}
