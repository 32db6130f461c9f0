package model.pixel;

import model.Channel;

/**
 * Represents pixels in an image.
 */
public interface Pixel {

  /**
   * Checks if the channel exists in this pixel
   * @param channel the channel that are to be searched for
   * @return whether the channel exists
   */
  boolean containsChannel(Channel channel);

  /**
   * Transforms pixel values through matrix multiplication.
   *
   * @param transform the matrix with the transformation values
   * @return the resulting pixel
   * @throws IllegalArgumentException if the matrix cannot be used for transformation
   */
  Pixel linearTransformation(float[][] transform) throws IllegalArgumentException;

  /**
   * Adds each of the values in the given value to the respective pixel component.
   *
   * @param value the value
   * @return the resulting pixel
   * @throws IllegalArgumentException when the value is of different length than the number of channels.
   */
  Pixel addition(float[] value) throws IllegalArgumentException;

  /**
   * Adds the other pixel to this pixel.
   *
   * @param otherPixel the other pixel
   * @return the resulting pixel
   * @throws IllegalArgumentException if the two pixels do not have the same type of components
   */
  Pixel addition(Pixel otherPixel) throws IllegalArgumentException;

  /**
   * Gets this pixel components of the given channel.
   *
   * @param channel the desired channel
   * @return this pixel components only containing the given channel
   */
  Pixel getChannelComponent(Channel channel);

  /**
   * Gets the maximum value of this pixel.
   *
   * @return this pixel where the maximum value is in red channel and the remaining is zeros
   */
  Pixel max();

  /**
   * Gets the average value of this pixel.
   *
   * @return this pixel where the average value is in red channel and the remaining is zeros
   */
  Pixel avg();

  /**
   * Checks if this pixel is greyscale.
   * A pixel is greyscale if and only if the values of each channel is the same
   *
   * @return true if all color channels of this pixel is of the same value, otherwise false
   */
  boolean isGreyscale();
}
