/*
 * Room database whose single accessor hands out the removal DAO.
 */
package com.solvino.permission.model.data;

import androidx.room.RoomDatabase;

import app.removal.db.RemovalDao;

public abstract class SQLDatabase extends RoomDatabase {

    public abstract RemovalDao getDao();
}
