// Stand-in for Minecraft's MultiBufferSource, with a host implementation that records what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Host: keeps every getBuffer call (with the vertices written into it) and every item drawn. */
    final class Recording implements MultiBufferSource {
        private final List<Buffer> buffers = new ArrayList<>();
        private final List<ItemRenderer.Rendered> items = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(final RenderType renderType) {
            final Buffer buffer = new Buffer(renderType);
            buffers.add(buffer);
            return buffer;
        }

        public List<Buffer> buffers() {
            return buffers;
        }

        /** Items drawn by ItemRenderer.render into this source. */
        public List<ItemRenderer.Rendered> items() {
            return items;
        }

        /** Number of cubes drawn with the texture over all buffers. */
        public int cubeCount(final ResourceLocation texture) {
            int count = 0;
            for (final Buffer buffer : buffers) {
                if (texture.equals(buffer.texture())) {
                    count += buffer.cubes().size();
                }
            }
            return count;
        }
    }

    /** Host: one fetched buffer; vertex positions are already transformed by the pose. */
    final class Buffer implements VertexConsumer {
        private final RenderType renderType;
        private final List<Vector3f> vertices = new ArrayList<>();

        Buffer(final RenderType renderType) {
            this.renderType = renderType;
        }

        @Override
        public VertexConsumer addVertex(final float x, final float y, final float z) {
            vertices.add(new Vector3f(x, y, z));
            return this;
        }

        public RenderType renderType() {
            return renderType;
        }

        public ResourceLocation texture() {
            return renderType.texture();
        }

        public List<Vector3f> vertices() {
            return vertices;
        }

        /** The vertices in groups of 8: ModelPart.render writes the 8 corners of each cube. */
        public List<List<Vector3f>> cubes() {
            final List<List<Vector3f>> cubes = new ArrayList<>();
            for (int i = 0; i + 8 <= vertices.size(); i += 8) {
                cubes.add(vertices.subList(i, i + 8));
            }
            return cubes;
        }
    }
}
