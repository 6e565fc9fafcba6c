/*
 * Wraps an SQLiteObject with public moving, before-moving and after-moving flags, all false at
 * first.
 */
package com.prilarix.vers2.sqlite.objects;

public class MovingSQLiteObject {

    public boolean moving = false;
    public boolean beforeMoving = false;
    public boolean afterMoving = false;
    public SQLiteObject sqLiteObject;
}
