package app.core;

import java.util.UUID;

public final class ByteDataSource implements RequestHandler {
    public final byte[] data;

    public ByteDataSource(byte[] bytes) {
        this.data = (byte[]) Checks.checkNotNull(bytes);
    }

    @Override // app.core.RequestHandler
    public byte[] getData(UUID uuid, RequestTypes.DataRequest request) {
        // Every uuid and request gets the same array, so any write to it is seen by all callers.
        return this.data;
    }

    @Override // app.core.RequestHandler
    public byte[] getDataOrFail(UUID uuid, RequestTypes.UnsupportedRequest request) {
        // Unsupported requests always fail.
        throw new UnsupportedOperationException();
    }
}
