package model;

/**
 * The image axes: X along the width, Y along the height.
 */
public enum Axis { X, Y }
