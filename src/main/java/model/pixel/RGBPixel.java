/*
 * Keeps one value per channel in parallel arrays, and each operation returns a new pixel without
 * changing this one's values. Channel lookups search the channel array, so a missing channel reads
 * as 0 instead of failing.
 */
package model.pixel;

import java.util.Arrays;
import java.util.stream.IntStream;

import model.Channel;

/**
 * A pixel of colour channels, each a value nominally 0 to 255.
 */
public class RGBPixel implements Pixel {
  private final Channel[] channels;
  private final float[] values;

  /**
   * Makes a pixel.
   *
   * @param channels its channels, in RED, GREEN, BLUE order
   * @param values   their values
   */
  public RGBPixel(Channel[] channels, float[] values) {
    this.channels = channels;
    this.values = values;
  }

  /**
   * Gets the value of a channel.
   *
   * @param channel the channel
   * @return its value, or 0 if this pixel lacks it
   */
  public float getValue(Channel channel) {
    int i = Arrays.asList(channels).indexOf(channel);
    return i < 0 ? 0 : values[i];
  }

  @Override
  public boolean containsChannel(Channel channel) {
    return Arrays.asList(channels).contains(channel);
  }

  @Override
  public Pixel linearTransformation(float[][] transform) {
    int n = values.length;
    // Requires an n by n matrix and computes out[i] as the sum of transform[i][j] · values[j]. The
    // matrix rows {0,1,0},{0,0,1},{1,0,0} turn (48,3,128) into (3,128,48).
    if (transform.length != n || Arrays.stream(transform).anyMatch(row -> row.length != n)) {
      throw new IllegalArgumentException("Matrix size");
    }
    var out = new float[n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        out[i] += transform[i][j] * values[j];
      }
    }
    return new RGBPixel(channels, out);
  }

  @Override
  public Pixel addition(float[] value) {
    if (value.length != values.length) {
      throw new IllegalArgumentException("Value length");
    }
    // Cloned so that this pixel's own values stay unchanged.
    var out = values.clone();
    for (int i = 0; i < out.length; i++) {
      out[i] += value[i];
    }
    return new RGBPixel(channels, out);
  }

  @Override
  public Pixel addition(Pixel otherPixel) {
    var other = (RGBPixel) otherPixel;
    // The channels must match in both content and order before the values are added slot by slot.
    if (!Arrays.equals(channels, other.channels)) {
      throw new IllegalArgumentException("Other channels");
    }
    return addition(other.values);
  }

  @Override
  public Pixel getChannelComponent(Channel channel) {
    return new RGBPixel(new Channel[] {channel}, new float[] {getValue(channel)});
  }

  @Override
  public Pixel max() {
    var out = new float[values.length];
    // Only slot 0 receives the maximum and the other slots stay 0, so (16,1,128) gives (128,0,0).
    out[0] = values[0];
    for (float v : values) {
      out[0] = Math.max(out[0], v);
    }
    return new RGBPixel(channels, out);
  }

  @Override
  public Pixel avg() {
    var t = new float[values.length][values.length];
    // Only the first matrix row is filled, so slot 0 becomes the mean and the others become 0:
    // (128,0,0) gives about (42.67,0,0).
    Arrays.fill(t[0], 1f / values.length);
    return linearTransformation(t);
  }

  @Override
  public boolean isGreyscale() {
    // Uses exact float equality, and any one-channel pixel counts as greyscale.
    return IntStream.range(0, values.length).allMatch(i -> values[i] == values[0]);
  }
}
