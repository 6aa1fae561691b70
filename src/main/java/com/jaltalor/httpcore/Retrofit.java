/*
 * Builds service objects as dynamic proxies. On the first call of an interface method, a
 * ServiceMethod is parsed and cached: it reads the annotations and picks a call adapter and a body
 * converter once. Every call then builds an OkHttp request from the arguments and wraps it in an
 * OkHttpCall. Nothing is sent until that Call's execute runs, either directly or through what the
 * adapter returns. The Builder gathers the client, the base URL and the factory lists, and each
 * list is searched in the order its factories were added.
 */
package com.jaltalor.httpcore;

import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.DELETE;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.HEAD;
import com.jaltalor.httpcore.http.HTTP;
import com.jaltalor.httpcore.http.Headers;
import com.jaltalor.httpcore.http.OPTIONS;
import com.jaltalor.httpcore.http.PATCH;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.PUT;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.httpcore.http.Url;
import com.jaltalor.httpcore.wrapper.RetrofitFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Makes HTTP services from annotated interfaces: each method call becomes an OkHttp request, its
 * body is converted by the first converter that takes the declared type, and the result is handed
 * out as a {@link Call} or through the first call adapter that takes the return type.
 */
public final class Retrofit {
    private final OkHttpClient client;
    private final HttpUrl baseUrl;
    /**
     * Searched from the first entry onwards; the first factory that returns a non-null converter
     * wins.
     */
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    /**
     * A cache of parsed methods, so annotation parsing and adapter and converter lookup happen
     * once per Method. Two threads making the same first call may both parse the method; the later
     * put simply replaces the earlier entry.
     */
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    private Retrofit(Builder builder) {
        client = builder.client;
        baseUrl = builder.baseUrl;
        converterFactories = builder.converterFactories;
        callAdapterFactories = builder.callAdapterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // toString, hashCode and equals are run on this Retrofit instance, not passed
                    // on, so they never become requests.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    ServiceMethod serviceMethod = serviceMethods.get(method);
                    if (serviceMethod == null) {
                        serviceMethod = new ServiceMethod(method);
                        serviceMethods.put(method, serviceMethod);
                    }
                    // The proxy passes null args for a method without parameters; an empty array
                    // keeps the parameter loop in toRequest uniform.
                    return serviceMethod.invoke(args == null ? new Object[0] : args);
                });
    }

    /**
     * The first converter for the type from the factories after skipPast (from the first when
     * skipPast is null).
     */
    public Converter<ResponseBody, ?> nextResponseBodyConverter(Converter.Factory skipPast, Type type,
                                                                Annotation[] annotations) {
        // indexOf gives -1 for null or for a factory that is not in the list, so the search then
        // starts at index 0. A factory can pass itself as skipPast to get the converter that comes
        // after it.
        for (int i = converterFactories.indexOf(skipPast) + 1; i < converterFactories.size(); i++) {
            Converter<ResponseBody, ?> converter =
                    converterFactories.get(i).responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    private final class ServiceMethod {
        /**
         * Not final because parseMethod sets it; if a method carries several HTTP annotations, the
         * last one met in the loop wins.
         */
        private String httpMethod;
        private String relativeUrl;
        private boolean hasBody;
        private final boolean formEncoded;
        private final int commonParams;
        private final okhttp3.Headers headers;
        private final Annotation[][] parameterAnnotations;
        /**
         * Null when the method returns Call<T> directly; invoke then hands out the call itself.
         */
        private final CallAdapter<Object, ?> callAdapter;
        private final Converter<ResponseBody, ?> converter;

        @SuppressWarnings("unchecked")
        ServiceMethod(Method method) {
            okhttp3.Headers.Builder headerBuilder = new okhttp3.Headers.Builder();
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof GET) {
                    parseMethod("GET", ((GET) annotation).value(), false);
                } else if (annotation instanceof POST) {
                    parseMethod("POST", ((POST) annotation).value(), true);
                } else if (annotation instanceof PUT) {
                    parseMethod("PUT", ((PUT) annotation).value(), true);
                } else if (annotation instanceof PATCH) {
                    parseMethod("PATCH", ((PATCH) annotation).value(), true);
                } else if (annotation instanceof DELETE) {
                    parseMethod("DELETE", ((DELETE) annotation).value(), false);
                } else if (annotation instanceof HEAD) {
                    parseMethod("HEAD", ((HEAD) annotation).value(), false);
                } else if (annotation instanceof OPTIONS) {
                    parseMethod("OPTIONS", ((OPTIONS) annotation).value(), false);
                } else if (annotation instanceof HTTP) {
                    HTTP http = (HTTP) annotation;
                    parseMethod(http.method(), http.path(), http.hasBody());
                } else if (annotation instanceof Headers) {
                    for (String header : ((Headers) annotation).value()) {
                        headerBuilder.add(header);
                    }
                }
            }
            if (httpMethod == null) {
                throw new IllegalArgumentException("No HTTP method annotation on " + method);
            }
            formEncoded = method.isAnnotationPresent(FormUrlEncoded.class);
            AddCommonParams addCommonParams = method.getAnnotation(AddCommonParams.class);
            commonParams = addCommonParams == null ? -1 : addCommonParams.value();
            headers = headerBuilder.build();
            parameterAnnotations = method.getParameterAnnotations();

            Type returnType = method.getGenericReturnType();
            Type responseType;
            // For Call<Foo>, no adapter is needed and Foo is the body type. A raw Call is not a
            // ParameterizedType and so goes to the adapters like any other return type, and the
            // chosen adapter names the body type.
            if (returnType instanceof ParameterizedType
                    && ((ParameterizedType) returnType).getRawType() == Call.class) {
                callAdapter = null;
                responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            } else {
                callAdapter = (CallAdapter<Object, ?>) callAdapter(returnType, method.getAnnotations());
                responseType = callAdapter.responseType();
            }
            // A missing adapter or converter throws while the ServiceMethod is being built, so an
            // unusable method fails on its first call, not in create.
            converter = nextResponseBodyConverter(null, responseType, method.getAnnotations());
        }

        private void parseMethod(String method, String path, boolean body) {
            httpMethod = method;
            relativeUrl = path;
            hasBody = body;
        }

        private CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                // Each factory answers null for return types it does not handle, so the order in
                // which they were added decides which one wins when several could.
                CallAdapter<?, ?> adapter = factory.get(returnType, annotations, Retrofit.this);
                if (adapter != null) {
                    return adapter;
                }
            }
            throw new IllegalArgumentException("No call adapter for " + returnType);
        }

        Object invoke(Object[] args) {
            // A fresh request is built from the argument values on every invocation, so later
            // changes to mutable arguments do not reach a Call already made.
            Call<Object> call = new OkHttpCall(toRequest(args));
            return callAdapter == null ? call : callAdapter.adapt(call);
        }

        /**
         * With {@code @AddCommonParams} the form fields (query parameters when the method is not
         * form encoded) pass through the common-params interceptor; variant 1, or the parameter
         * {@link RetrofitFactory#TAG_REPLACE_COMMON_PARAM} "true", lets the API's values win.
         */
        private Request toRequest(Object[] args) {
            String url = relativeUrl;
            Map<String, String> queries = new LinkedHashMap<>();
            Map<String, String> fields = new LinkedHashMap<>();
            Set<String> encoded = new HashSet<>();
            for (int i = 0; i < args.length; i++) {
                for (Annotation annotation : parameterAnnotations[i]) {
                    // @Url replaces the annotated path and is resolved against the base URL like
                    // any relative path.
                    if (annotation instanceof Url) {
                        url = String.valueOf(args[i]);
                    } else if (annotation instanceof Query && args[i] != null) {
                        // A repeated name keeps the last value, because LinkedHashMap put
                        // overwrites the value but keeps the first insertion's position.
                        queries.put(((Query) annotation).value(), String.valueOf(args[i]));
                        if (((Query) annotation).encoded()) {
                            encoded.add(((Query) annotation).value());
                        }
                    } else if (annotation instanceof Field && args[i] != null) {
                        fields.put(((Field) annotation).value(), String.valueOf(args[i]));
                        if (((Field) annotation).encoded()) {
                            encoded.add(((Field) annotation).value());
                        }
                    }
                }
            }
            if (commonParams >= 0) {
                // Common params go into the form body for @FormUrlEncoded methods and into the
                // query string otherwise, never into both.
                Map<String, String> params = formEncoded ? fields : queries;
                // The marker parameter is always removed before sending, whatever its value. For
                // example, passing it as "true" on a variant-0 method switches this one call to
                // the interceptor where the API's values win.
                boolean replace = "true".equals(params.remove(RetrofitFactory.TAG_REPLACE_COMMON_PARAM));
                ParamsInterceptor interceptor = ParamsInterceptor.Factory.get(commonParams == 1 || replace);
                // Before ParamsInterceptor.Factory.init, both interceptors are null and the
                // parameters are sent unchanged.
                if (interceptor != null) {
                    // The interceptor gets a copy, and its result then replaces the map's content
                    // in place, so the query and form loops below see the converted values.
                    Map<String, String> converted = interceptor.convert(new LinkedHashMap<>(params));
                    params.clear();
                    params.putAll(converted);
                }
            }

            // newBuilder resolves the path against the base URL and returns null when it cannot;
            // an absolute @Url replaces the base entirely.
            HttpUrl.Builder urlBuilder = baseUrl.newBuilder(url);
            if (urlBuilder == null) {
                throw new IllegalArgumentException("Malformed URL " + url);
            }
            for (Map.Entry<String, String> query : queries.entrySet()) {
                // Names marked encoded go in exactly as written; all others are percent-encoded by
                // OkHttp, so a value "a b" is sent as "a%20b".
                if (encoded.contains(query.getKey())) {
                    urlBuilder.addEncodedQueryParameter(query.getKey(), query.getValue());
                } else {
                    urlBuilder.addQueryParameter(query.getKey(), query.getValue());
                }
            }
            RequestBody body = null;
            if (formEncoded) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Arguments were null-checked when collected, so a null here can only come
                    // from the common-params interceptor.
                    if (field.getValue() == null) {
                        continue;
                    }
                    if (encoded.contains(field.getKey())) {
                        form.addEncoded(field.getKey(), field.getValue());
                    } else {
                        form.add(field.getKey(), field.getValue());
                    }
                }
                // An empty FormBody is still sent when no field had a value.
                body = form.build();
            } else if (hasBody) {
                // Without form encoding, methods declared with a body send an empty one, because
                // OkHttp rejects POST, PUT and PATCH without a body.
                body = RequestBody.create(null, new byte[0]);
            }
            // OkHttp rejects any body on GET or HEAD, so @FormUrlEncoded works only with methods
            // that allow a body.
            return new Request.Builder().url(urlBuilder.build()).headers(headers)
                    .method(httpMethod, body).build();
        }

        private final class OkHttpCall implements Call<Object> {
            private final Request request;

            OkHttpCall(Request request) {
                this.request = request;
            }

            @Override
            public Response<Object> execute() throws IOException {
                // Runs synchronously on the calling thread.
                okhttp3.Response raw = client.newCall(request).execute();
                // try-with-resources closes the body when this block ends, so an error body is
                // copied into memory first to outlive the connection.
                try (ResponseBody body = raw.body()) {
                    if (!raw.isSuccessful()) {
                        // A non-2xx status gets a null body and the copied error body; no
                        // converter runs.
                        return new Response<>(raw, null, ResponseBody.create(body.contentType(), body.bytes()));
                    }
                    // 204 and 205 carry no content, so the converter is skipped and body() is null
                    // even though the call succeeded.
                    if (raw.code() == 204 || raw.code() == 205) {
                        return new Response<>(raw, null, null);
                    }
                    // Conversion happens while the body is still open; any exception from the
                    // converter reaches the caller after the body is closed.
                    return new Response<>(raw, converter.convert(body), null);
                }
            }
        }
    }

    public static final class Builder {
        private OkHttpClient client;
        private HttpUrl baseUrl;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad base URL
            // fails here rather than at the first request.
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /**
         * Nothing is checked or copied here; the new Retrofit holds this builder's own factory
         * lists.
         */
        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
