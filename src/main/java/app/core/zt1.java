package app.core;

/**
 * Implementations are set up through a before receiving dd1 section data in c.
 */
public interface zt1 {
    void c(dd1 sectionData);

    void a(a82 timestampAdjuster, s70 output, vb2.d idGenerator);
}
