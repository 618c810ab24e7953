/*
 * Builds a UV-mapped mesh for a full or partial sphere. createSphere validates its arguments and
 * fills one run of vertices per latitude band into flat position and texture-coordinate arrays. It
 * wraps them in a single MeshPart inside one MeshGroup, which the Sphere uses for both left and
 * right. MeshPart checks that the two arrays describe the same vertex count, and Sphere records
 * whether both sides share one group.
 */
package app.core;

import androidx.media3.common.util.Assertions;

public final class Sphere {

    public static final class MeshPart {

        public final int textureId;
        public final float[] positions;
        public final float[] texCoords;
        public final int drawMode;

        public MeshPart(int textureId, float[] positions, float[] texCoords, int drawMode) {
            this.textureId = textureId;
            // Positions take 3 floats and texture coordinates 2 per vertex, so 2 × positions must
            // equal 3 × texCoords; longs keep the products from overflowing. Example: 15984 and
            // 10656 floats both give 31968.
            Assertions.checkArgument(positions.length * 2L == ((long) texCoords.length * 3));
            this.positions = positions;
            this.texCoords = texCoords;
            this.drawMode = drawMode;
        }

        public int getVertexCount() {
            return positions.length / 3;
        }
    }

    public static final class MeshGroup {

        public final MeshPart[] parts;

        public MeshGroup(MeshPart... parts) {
            this.parts = parts;
        }

        public MeshPart getPart(int index) {
            return parts[index];
        }

        public int getPartCount() {
            return parts.length;
        }
    }

    public final MeshGroup leftMesh;
    public final MeshGroup rightMesh;
    public final int stereoMode;
    public final boolean singleMesh;

    public Sphere(MeshGroup leftMesh, MeshGroup rightMesh, int stereoMode) {
        this.leftMesh = leftMesh;
        this.rightMesh = rightMesh;
        this.stereoMode = stereoMode;
        // Reference comparison: a single mesh is used only when both groups are the same instance.
        singleMesh = (leftMesh == rightMesh);
    }

    public Sphere(MeshGroup both, int stereoMode) {
        this(both, both, stereoMode);
    }

    public static Sphere createSphere(float radius, int stacks, int slices, float latitudeSpan, float longitudeSpan, int stereoMode) {
        Assertions.checkArgument(radius > 0.0F);
        Assertions.checkArgument(stacks >= 1);
        Assertions.checkArgument(slices >= 1);
        Assertions.checkArgument(latitudeSpan > 0.0F && latitudeSpan <= 180.0F);
        Assertions.checkArgument(longitudeSpan > 0.0F && longitudeSpan <= 360.0F);

        float latitudeSpanRadians = (float) Math.toRadians(latitudeSpan);
        float longitudeSpanRadians = (float) Math.toRadians(longitudeSpan);

        // Angle per stack and per slice; the default 180 degrees over 36 stacks and 360 degrees
        // over 72 slices both give 5 degrees.
        float thetaScale = latitudeSpanRadians / stacks;
        float phiScale = longitudeSpanRadians / slices;

        // Each stack emits two vertices at each of its (slices + 1) slice boundaries, plus two
        // repeated vertices. The default 36 stacks and 72 slices therefore need 148 × 36 = 5328
        // vertices, which is 15984 position floats and 10656 UV floats.
        float[] positions = new float[((2 * (slices + 1) + 2) * stacks) * 3];
        float[] uvs = new float[((2 * (slices + 1) + 2) * stacks) * 2];

        int positionOffset = 0;
        int uvOffset = 0;

        for (int stack = 0; stack < stacks; stack++) {
            // Latitude runs from -span/2 to +span/2 around the equator; a span of 180 degrees
            // covers -90 to +90.
            float firstTheta = stack * thetaScale - latitudeSpanRadians / 2.0F;
            float secondTheta = (stack + 1) * thetaScale - latitudeSpanRadians / 2.0F;

            for (int slice = 0; slice < slices + 1; slice++) {
                for (int ring = 0; ring < 2; ring++) {
                    // Ring 0 takes the lower edge of the stack and ring 1 the upper edge, so
                    // vertices alternate between the two edges at each slice.
                    float currentTheta = (ring == 0) ? firstTheta : secondTheta;
                    float currentPhi = slice * phiScale;

                    // Shifts longitude so the middle of the span lands at phi = π, where x is 0
                    // and z is -radius·cosθ; a full 360-degree span runs phi from 0 to 2π.
                    double phi = currentPhi + (float) Math.PI - longitudeSpanRadians / 2.0F;
                    double sinPhi = Math.sin(phi);
                    double cosPhi = Math.cos(phi);
                    double cosTheta = Math.cos(currentTheta);
                    double sinTheta = Math.sin(currentTheta);

                    positions[positionOffset] = -(float) (radius * sinPhi * cosTheta);
                    positions[positionOffset + 1] = (float) (radius * sinTheta);
                    positions[positionOffset + 2] = (float) (radius * cosPhi * cosTheta);

                    // u is the fraction of the longitude span and v equals (stack + ring) /
                    // stacks, both between 0 and 1; stack 3, ring 1 of 36 stacks gives v = 4/36.
                    uvs[uvOffset] = currentPhi / longitudeSpanRadians;
                    uvs[uvOffset + 1] = (stack + ring) * thetaScale / latitudeSpanRadians;

                    // Repeat the first and last vertex of each strip.
                    if ((slice == 0 && ring == 0) || (slice == slices && ring == 1)) {
                        // Copies the vertex just written into the next slot and skips past it,
                        // which is why each stack reserves two extra vertices in the array sizes
                        // above.
                        System.arraycopy(positions, positionOffset, positions, positionOffset + 3, 3);
                        positionOffset += 3;

                        System.arraycopy(uvs, uvOffset, uvs, uvOffset + 2, 2);
                        uvOffset += 2;
                    }

                    positionOffset += 3;
                    uvOffset += 2;
                }
            }
        }

        MeshPart part = new MeshPart(0, positions, uvs, 1);
        return new Sphere(new MeshGroup(part), stereoMode);
    }

    /**
     * Full sphere of radius 50 with 5-degree steps in both directions.
     */
    public static Sphere createDefaultSphere(int stereoMode) {
        return createSphere(
                50.0F,
                36,
                72,
                180.0F,
                360.0F,
                stereoMode);
    }
}
