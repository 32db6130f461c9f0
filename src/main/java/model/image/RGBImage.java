/*
 * Holds an image as float values indexed [channel][row][column] and builds every result as a new
 * image, leaving the source values unchanged. Most operations go through the static of, which
 * fills a fresh array by asking a Cell for each channel, row and column. Per-pixel work goes the
 * other way: pixel gathers one flat, row-major position into an RGBPixel, and mapPixels turns a
 * pixel per position back into arrays. Height and width are read from channel 0, so every channel
 * must share one size.
 */
package model.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

import model.Axis;
import model.Channel;
import model.compressor.Compressor;
import model.pixel.Pixel;
import model.pixel.RGBPixel;

/**
 * An image of colour channels, each a value per pixel.
 */
public class RGBImage implements Image {
  /**
   * Parallel to the first index of values; save uses each channel's ordinal as its raster band.
   */
  private final Channel[] channels;
  private final float[][][] values;

  /**
   * Makes an image.
   *
   * @param channels its channels, in RED, GREEN, BLUE order
   * @param values   their values as [channel][row][column]
   */
  public RGBImage(Channel[] channels, float[][][] values) {
    this.channels = channels;
    this.values = values;
  }

  private interface Cell {
    float at(int k, int r, int c);
  }

  /**
   * Visits every cell exactly once, channel by channel, so counts and save can use the Cell purely
   * for its side effects.
   */
  private static RGBImage of(Channel[] ch, int h, int w, Cell cell) {
    var out = new float[ch.length][h][w];
    for (int k = 0; k < ch.length; k++) {
      for (int r = 0; r < h; r++) {
        for (int c = 0; c < w; c++) {
          out[k][r][c] = cell.at(k, r, c);
        }
      }
    }
    return new RGBImage(ch, out);
  }

  private RGBImage of(Cell cell) {
    return of(channels, getHeight(), getWidth(), cell);
  }

  /**
   * i is row-major: with width 2, i = 3 gives row 1, column 1.
   */
  private RGBPixel pixel(int i) {
    var v = new float[channels.length];
    for (int k = 0; k < v.length; k++) {
      v[k] = values[k][i / getWidth()][i % getWidth()];
    }
    return new RGBPixel(channels, v);
  }

  private Image mapPixels(Function<Integer, Pixel> mapper) {
    var p = IntStream.range(0, getHeight() * getWidth()).mapToObj(i -> (RGBPixel) mapper.apply(i))
        .toArray(RGBPixel[]::new);
    // The result's channels are those of the first pixel, kept in RED, GREEN, BLUE order, and
    // getValue gives 0 for any channel a pixel lacks.
    var ch = Arrays.stream(Channel.values()).filter(p[0]::containsChannel).toArray(Channel[]::new);
    return of(ch, getHeight(), getWidth(), (k, r, c) -> p[r * getWidth() + c].getValue(ch[k]));
  }

  /**
   * Rounds, then limits to 0..255: 127.5 gives 128, 300 gives 255 and -2 gives 0.
   */
  private static int clamp(float v) {
    return Math.max(0, Math.min(255, Math.round(v)));
  }

  private int[][] counts() {
    var count = new int[channels.length][256];
    // Builds a throwaway image only to visit each value and count its clamped level per channel.
    of((k, r, c) -> count[k][clamp(values[k][r][c])]++);
    return count;
  }

  @Override
  public void save(String name) {
    var img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
    of((k, r, c) -> {
      img.getRaster().setSample(c, r, channels[k].ordinal(), clamp(values[k][r][c]));
      return 0;
    });
    try {
      // The format name is the text after the last dot; when ImageIO has no writer for it, write
      // returns false and the call ends in IllegalArgumentException.
      if (!ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), new File(name))) {
        throw new IOException(name);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public int getHeight() {
    return values[0].length;
  }

  @Override
  public int getWidth() {
    return values[0][0].length;
  }

  @Override
  public boolean isGreyscale() {
    return IntStream.range(0, getHeight() * getWidth()).allMatch(i -> pixel(i).isGreyscale());
  }

  @Override
  public Image matrixMultiplication(float[][] kernel) {
    return mapElement(p -> p.linearTransformation(kernel));
  }

  @Override
  public Image channelSplit(Channel channel) {
    if (channel == null) {
      throw new IllegalArgumentException("Null channel");
    }
    return mapElement(p -> p.getChannelComponent(channel));
  }

  @Override
  public Image filtering(float[][] kernel) {
    int m = kernel.length / 2;
    return of((k, r, c) -> {
      float sum = 0;
      // Only kernel cells that fall inside the image add to the sum, so borders act as if padded
      // with zeros; m is half the kernel's side.
      for (int i = Math.max(0, r - m); i <= Math.min(getHeight() - 1, r + m); i++) {
        for (int j = Math.max(0, c - m); j <= Math.min(getWidth() - 1, c + m); j++) {
          sum += kernel[i - r + m][j - c + m] * values[k][i][j];
        }
      }
      return sum;
    });
  }

  @Override
  public Image mapElement(Function<Pixel, Pixel> mapper) {
    return mapPixels(i -> mapper.apply(pixel(i)));
  }

  @Override
  public Image projectCoordinate(int[][] coordinates) {
    // coordinates[0] lists source rows and coordinates[1] source columns, so {{1},{0,1}} gives a
    // one-row image of the bottom row.
    return of(channels, coordinates[0].length, coordinates[1].length,
        (k, r, c) -> values[k][coordinates[0][r]][coordinates[1][c]]);
  }

  @Override
  public Image addition(Image image) {
    if (image.getHeight() != getHeight() || image.getWidth() != getWidth()) {
      throw new IllegalArgumentException("Size");
    }
    return mapPixels(i -> pixel(i).addition(((RGBImage) image).pixel(i)));
  }

  @Override
  public Image imgArrayAddition(float[] value) {
    return mapElement(p -> p.addition(value));
  }

  @Override
  public Image compress(Compressor compressor, float keepLocalFreq) {
    if (keepLocalFreq < 0 || keepLocalFreq > 100) {
      throw new IllegalArgumentException("Keep");
    }
    var out = compressor.decompress(compressor.compress(values, keepLocalFreq));
    return of((k, r, c) -> out[k][r][c]);
  }

  @Override
  public Channel[] getChannels() {
    return channels;
  }

  @Override
  public Image[] split(float offset, Axis axis) {
    int[][] first = {IntStream.range(0, getHeight()).toArray(),
        IntStream.range(0, getWidth()).toArray()};
    // The clone is shallow, but only index a is replaced below, so the shared other list is never
    // modified.
    int[][] second = first.clone();
    int a = axis == Axis.X ? 1 : 0;
    // The offset is truncated and must leave at least one row or column on each side, so a width
    // of 2 allows only 1.
    int o = (int) offset;
    if (o <= 0 || o >= first[a].length) {
      throw new IllegalArgumentException("Offset");
    }
    first[a] = Arrays.copyOf(second[a], o);
    second[a] = Arrays.copyOfRange(second[a], o, second[a].length);
    return new Image[] {projectCoordinate(first), projectCoordinate(second)};
  }

  @Override
  public Image combineImages(Image image, Axis axis) {
    boolean x = axis == Axis.X;
    int h = getHeight();
    int w = getWidth();
    var o = (RGBImage) image;
    if ((x ? o.getHeight() != h : o.getWidth() != w) || !Arrays.equals(channels, o.channels)) {
      throw new IllegalArgumentException("Size or channels");
    }
    // Along X, r < h always holds and c < w picks the side; along Y, c < w always holds and r < h
    // picks it.
    return of(channels, x ? h : h + o.getHeight(), x ? w + o.getWidth() : w,
        (k, r, c) -> r < h && c < w ? values[k][r][c] : o.values[k][x ? r : r - h][x ? c - w : c]);
  }

  @Override
  public Image getHistogram() {
    var count = counts();
    // One maximum over all channels gives every channel's bars the same scale.
    int max = Arrays.stream(count).flatMapToInt(Arrays::stream).max().getAsInt();
    // Column c is level c and row r counts down from the top. With 4 pixels, one red value of 16,
    // and a maximum of 4, 255 * 1 / 4 = 63, so rows 193 to 255 light up.
    return of(channels, 256, 256, (k, r, c) -> 255 - r < 255 * count[k][c] / max ? 255 : 0);
  }

  @Override
  public Image colorCorrect() {
    // For each channel, the most frequent level within 11..244 is found, and ties keep the lower
    // level. Each channel is then shifted so that its peak moves to the mean of all the peaks.
    var peak = Arrays.stream(counts()).mapToInt(n -> IntStream.rangeClosed(11, 244)
        .reduce((a, b) -> n[b] > n[a] ? b : a).getAsInt()).toArray();
    double mean = Arrays.stream(peak).average().getAsDouble();
    var shift = new float[peak.length];
    for (int k = 0; k < peak.length; k++) {
      shift[k] = (float) (mean - peak[k]);
    }
    return imgArrayAddition(shift);
  }

  @Override
  public Image levelAdjustment(float bp, float wp, float value) {
    // Maps bp..wp onto 0..1, clamps it, raises it to 1 / value and scales to 255. Red 32 with 16,
    // 64 and 0.5 gives (1/3)² · 255 ≈ 28.
    return of((k, r, c) -> (float) (255 * Math.pow(
        Math.min(1, Math.max(0, (values[k][r][c] - bp) / (wp - bp))), 1 / value)));
  }
}
