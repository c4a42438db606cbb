package com.solvino.permission.model.data;

import database.DatabaseBase;

import dao.RemovalQueries;

/**
 * Database whose only data access goes through getDao.
 */
public abstract class SQLDatabase extends DatabaseBase {

    public abstract RemovalQueries getDao();
}
