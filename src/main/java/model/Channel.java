package model;

/**
 * The colour channels a pixel may hold.
 */
public enum Channel { RED, GREEN, BLUE }
