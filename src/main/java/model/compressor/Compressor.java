/*
 * Declares compress and decompress operations for three-dimensional colour arrays, two-dimensional
 * grey arrays and flat float arrays, with each compress taking a keep percentage.
 */
package model.compressor;

public interface Compressor {

  float[][][] compress(float[][][] rgbChannels, float keepPercentage);

  float[][] compress(float[][] greyChannel, float keepPercentage);

  float[] compress(float[] array, float keepPercentage);

  float[][][] decompress(float[][][] rgbChannels);

  float[][] decompress(float[][] greyChannel);

  float[] decompress(float[] array);
}
