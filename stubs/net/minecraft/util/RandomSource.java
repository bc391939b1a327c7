// Stand-in for the game's class of this name.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        class Source extends Random implements RandomSource {
            Source() {
                super(seed);
            }
        }
        return new Source();
    }

    int nextInt(int bound);

    boolean nextBoolean();

    double nextDouble();
}
