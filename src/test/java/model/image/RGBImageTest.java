/*
 * Runs each RGBImage operation on a 2 by 2, three-channel image and checks the chosen pixels after
 * a round trip through a saved PNG. It then checks that every guarded misuse raises
 * IllegalArgumentException.
 */
package model.image;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import javax.imageio.ImageIO;

import model.Axis;
import model.Channel;
import model.compressor.Compressor;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Tests {@link RGBImage} through saved PNG files.
 */
public class RGBImageTest {
  private final Image img = new RGBImage(Channel.values(), new float[][][] {
      {{16, 32}, {48, 64}}, {{1, 2}, {3, 4}}, {{128, 128}, {128, 128}}});

  private static int[] px(Image image) throws Exception {
    image.save("target/test.png");
    var b = ImageIO.read(new java.io.File("target/test.png"));
    // Drops the alpha byte to leave 0xRRGGBB, with pixels in row-major order.
    return Arrays.stream(b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()))
        .map(v -> v & 0xFFFFFF).toArray();
  }

  @Test
  public void jobsAndErrors() throws Exception {
    // For the two-argument compress the proxy returns zeros, and for decompress it returns its
    // argument, so compressing yields an all-black image.
    Compressor zeros = (Compressor) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {Compressor.class}, (p, m, a) -> a.length > 1 ? new float[3][3][3] : a[0]);
    assertArrayEquals(new int[4], px(img.compress(zeros, 50)));
    var x = img.split(1, Axis.X);
    // Joining the right half before the left half swaps the columns, so pixel 0 becomes the old
    // (32,2,128).
    assertArrayEquals(new int[] {0x200280, 0x100180, 0x400480, 0x300380},
        px(x[1].combineImages(x[0], Axis.X)));
    var y = img.split(1, Axis.Y);
    assertArrayEquals(new int[] {0x300380, 0x400480, 0x100180, 0x200280},
        px(y[1].combineImages(y[0], Axis.Y)));
    var h = px(img.getHistogram());
    // Expected values are traced by hand: adding {1,2,2} to (16,1,128) gives 0x110382, and
    // doubling (32,2,128) clamps the blue to give 0x4004FF.
    assertArrayEquals(new int[] {0, 0xFF0000, 0x038030, 0x200, 0x2B0000, 0x110382, 0x4004FF,
        0x3003FF, 0x342A34, 0x1C00FF}, new int[] {h[192 * 256 + 16], h[193 * 256 + 16],
        px(img.projectCoordinate(new int[][] {{1}, {0, 1}})
            .matrixMultiplication(new float[][] {{0, 1, 0}, {0, 0, 1}, {1, 0, 0}}))[0],
        px(img.channelSplit(Channel.GREEN))[1], px(img.mapElement(p -> p.max().avg()))[0],
        px(img.imgArrayAddition(new float[] {1, 2, 2}))[0], px(img.addition(img))[1],
        px(img.filtering(new float[][] {{0, 0, 0}, {0, 1, 1}, {0, 0, 0}}))[0],
        px(img.colorCorrect())[0], px(img.levelAdjustment(16, 64, 0.5f))[1]});
    var red = img.channelSplit(Channel.RED);
    // A single-channel split is always greyscale, while the full image differs across its
    // channels.
    assertTrue(red.isGreyscale() && !img.isGreyscale());
    // Each job breaks one guard: a null channel, a wrong matrix or array length, a size or channel
    // mismatch, a keep value of 101, an offset of 0, and a combine along the mismatched side.
    for (ThrowingRunnable job : new ThrowingRunnable[] {() -> img.channelSplit(null),
        () -> img.matrixMultiplication(new float[2][2]), () -> img.imgArrayAddition(new float[2]),
        () -> img.addition(x[0]), () -> red.addition(img.channelSplit(Channel.GREEN)),
        () -> img.compress(zeros, 101), () -> img.split(0, Axis.Y),
        () -> img.combineImages(x[0], Axis.Y), () -> img.combineImages(red, Axis.X)}) {
      assertThrows(IllegalArgumentException.class, job);
    }
  }
}
