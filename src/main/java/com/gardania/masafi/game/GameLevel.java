/*
 * Holds a level's speed and health count as public fields.
 */
package com.gardania.masafi.game;

public class GameLevel {

    public float speed;
     public int healths;

    public GameLevel(float speed, int healths) {
        this.speed = speed;
        this.healths = healths;
    }
}
