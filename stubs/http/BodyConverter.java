package http;

import httpbody.ResponsePayload;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

// Stand-in for the HTTP client library's body converter; not the real library.
public interface BodyConverter<F, T> {
    T convert(F value) throws IOException;

    abstract class Provider {
        public abstract BodyConverter<?, ?> requestConverter(Type type);

        public abstract BodyConverter<ResponsePayload, ?> responseConverter(Type type, Annotation[] annotations, RestClient restClient);
    }
}
