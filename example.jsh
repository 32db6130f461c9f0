import model.*;
import model.image.*;
var v = new float[3][64][64];
for (int i = 0; i < 4096; i++) v[0][i / 64][i % 64] = v[1][i % 64][i / 64] = i / 16;
v[2] = v[0];
var part = new RGBImage(Channel.values(), v).split(32, Axis.Y)[1].levelAdjustment(0, 255, 2);
part.save("part.png");
part.getHistogram().save("histogram.png");
System.out.println("Saved part.png (split, levels), histogram.png");
/exit
