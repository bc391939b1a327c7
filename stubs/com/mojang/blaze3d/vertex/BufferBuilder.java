// Stand-in for the game's class of this name.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int argb) {
    }

    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Uncolored vertices stay white here; the game's builder rejects missing elements.
        vertices.add(new Vertex(x, y, z, -1));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex v = vertices.remove(vertices.size() - 1);
        vertices.add(new Vertex(v.x(), v.y(), v.z(), alpha << 24 | red << 16 | green << 8 | blue));
        return this;
    }

    public List<Vertex> vertices() {
        return List.copyOf(vertices);
    }
}
