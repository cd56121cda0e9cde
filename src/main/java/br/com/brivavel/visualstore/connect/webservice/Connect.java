/*
 * Base for clients that exchange JSON with an HTTP service. The constructor builds the base URL
 * once from the host, port and service name that a subclass supplies. post and get then append an
 * endpoint, send the request through one shared RestTemplate, and parse the reply body with
 * Jackson into the type named by the caller's TypeReference.
 */
package br.com.brivavel.visualstore.connect.webservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public abstract class Connect implements ConnectConfig {

    public final String URL;

    public final RestTemplate template;

    public Connect() {
        URL = "http://" + getIp() + ":" + getPort() + "/" + getNameService() + "/";
        template = new RestTemplate();
    }

    public <T> T post(String endPoint, Object body, TypeReference<T> clazz) throws IOException {
        return post(endPoint, new HashMap<String, String>(), body, clazz);
    }

    public <T> T post(String endPoint, Map<String, String> properties, Object body, TypeReference<T> clazz) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        String ret = template.postForEntity(URL + endPoint, body, String.class).getBody();
        return mapper.readValue(ret, clazz);
    }

    public <T> T get(String endPoint, TypeReference<T> clazz) throws IOException {
        return get(endPoint, new HashMap<String, String>(), clazz);
    }

    public <T> T get(String endPoint, Map<String, String> parameters, TypeReference<T> clazz) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(URL + endPoint);
        for (Map.Entry<String, String> i : parameters.entrySet()) {
            builder.queryParam(i.getKey(), i.getValue());
        }
        String ret = template.getForEntity(builder.build().toUriString(), String.class, parameters).getBody();
        return mapper.readValue(ret, clazz);
    }
}
