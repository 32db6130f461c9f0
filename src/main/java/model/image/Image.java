package model.image;

import java.util.function.Function;

import model.Axis;
import model.Channel;
import model.compressor.Compressor;
import model.pixel.Pixel;

/**
 * Represents a two-dimensional image made of pixels.
 */
public interface Image {

  /**
   * Saves this {@link Image} as an image into a file.
   *
   * @param name the name of the file
   * @throws IllegalArgumentException when a problem occurs in writing out the file
   */
  void save(String name) throws IllegalArgumentException;

  /**
   * Gets the height of this image.
   *
   * @return the height
   */
  int getHeight();

  /**
   * Gets the width of this image.
   *
   * @return the width
   */
  int getWidth();

  /**
   * Checks if this image is grey scale.
   *
   * @return true if so, otherwise false.
   */
  boolean isGreyscale();

  /**
   * Transforms values in this image through matrix multiplication.
   *
   * @param kernel the matrix
   * @return the transformed image
   * @throws IllegalArgumentException if the matrix cannot be used for transformation
   */
  Image matrixMultiplication(float[][] kernel) throws IllegalArgumentException;

  /**
   * Gets this image's colors.
   *
   * @param channel the channel indicating colors
   * @return this image containing on the desired channels
   * @throws IllegalArgumentException if channel is null
   */
  Image channelSplit(Channel channel) throws IllegalArgumentException;

  /**
   * Filters this image with the given kernel.
   *
   * @param kernel the matrix
   * @return the filtered image
   */
  Image filtering(float[][] kernel);

  /**
   * Transforms values in this image.
   *
   * @param mapper the function applied to every pixel
   * @return the transformed image
   */
  Image mapElement(Function<Pixel, Pixel> mapper);

  /**
   * Gets this image's sections.
   *
   * @param coordinates the coordinates indicating sections
   * @return this image containing on the desired sections
   */
  Image projectCoordinate(int[][] coordinates);

  /**
   * Adds two images.
   *
   * @param image the other image
   * @return the resulting image
   */
  Image addition(Image image) throws IllegalArgumentException;

  /**
   * Adds a value to all components of every pixel in this image.
   *
   * @param value the value
   * @return the resulting image
   * @throws IllegalArgumentException when value is illegal.
   */
  Image imgArrayAddition(float[] value) throws IllegalArgumentException;

  /**
   * Compresses this image.
   *
   * @param compressor    the compressor to use
   * @param keepLocalFreq the local frequencies to preserve.
   * @return the compressed image
   * @throws IllegalArgumentException if the given keepLocalFreq is invalid.
   */
  Image compress(Compressor compressor, float keepLocalFreq) throws IllegalArgumentException;

  /**
   * Gets every colored channel of this image that exists on itself.
   *
   * @return the channels
   */
  Channel[] getChannels();

  /**
   * Splits this image into two images at the desired pixel offset with axis direction.
   *
   * @param offset the offset
   * @param axis   the axis direction
   * @return the resulting images
   * @throws IllegalArgumentException when an invalid offset is given
   */
  Image[] split(float offset, Axis axis) throws IllegalArgumentException;

  /**
   * Combines this image with the other image on the particular axis.
   *
   * @param image the other image
   * @param axis  the axis direction
   * @return the combined image.
   * @throws IllegalArgumentException if the images cannot be combined on the given axis
   */
  Image combineImages(Image image, Axis axis) throws IllegalArgumentException;

  /**
   * Gets the histogram of this image.
   *
   * @return the histogram
   */
  Image getHistogram();

  /**
   * Performs automatic greyscale color correction on this image.
   *
   * @return the color corrected image
   */
  Image colorCorrect();

  /**
   * Adjusts the level of color intensities of this image.
   *
   * @param bp    the black point
   * @param wp    the white point
   * @param value the gamma correction value
   * @return the point adjusted image
   */
  Image levelAdjustment(float bp, float wp, float value);
}
