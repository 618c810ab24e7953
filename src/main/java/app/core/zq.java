package app.core;

/**
 * Implementations decide the object types returned by b and f and accepted by g.
 */
public interface zq {
    void a();

    String getName();

    Object b();

    void c(long timeUs);

    Object f();

    void flush();

    void g(Object inputBuffer);
}
