package http;

// Stand-in for the HTTP client library's client, handed to converter providers; not the real library.
public final class RestClient {
}
