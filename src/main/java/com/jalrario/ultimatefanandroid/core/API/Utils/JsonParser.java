/*
 * Wraps one Jackson ObjectMapper per instance. The mapper is configured with custom deserializers
 * for DateTime and User and ignores properties the target class does not declare. Every read
 * method and getObjectMapper share this same mapper.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.annotation.Nonnull;

import org.joda.time.DateTime;

public class JsonParser {

    @Nonnull
    private final ObjectMapper objectMapper;

    public JsonParser() {
        final ObjectMapper mapper = new ObjectMapper();

        final SimpleModule module = new SimpleModule();
        module.addDeserializer(DateTime.class, new TimestampDateDeserializer());
        module.addDeserializer(User.class, new UserDeserializer());

        mapper.registerModule(module);

        // Turning this off lets extra JSON fields pass silently instead of failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper = mapper;
    }

    public <T> T fromJson(final InputStream inputStream, Class<T> modelClass) throws IOException {
        return objectMapper.reader(modelClass).readValue(inputStream);
    }

    public <T> T fromJson(String stringObject, Class<T> modelClass) throws IOException {
        return objectMapper.reader(modelClass).readValue(stringObject);
    }

    /**
     * Builds a List type with class_ as the element type, so the elements are deserialized as
     * class_ rather than as generic maps.
     */
    public List readAsListValue(String stringObject, Class class_) throws IOException {
        CollectionType ct = objectMapper.getTypeFactory().constructCollectionType(List.class, class_);

        return objectMapper.reader(ct).readValue(stringObject);
    }

    @Nonnull
    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

}
