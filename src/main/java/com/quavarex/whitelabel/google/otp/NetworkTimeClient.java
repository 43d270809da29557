package com.quavarex.whitelabel.google.otp;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import java.io.IOException;

/**
 * Reads the current time from the Date header of the app backend's answer to a HEAD request
 * (host from the system property app.api.base when set).
 */
public class NetworkTimeClient {
  private final HttpClient httpClient;

  public NetworkTimeClient(HttpClient httpClient) {
    this.httpClient = httpClient;
  }

  public long getNetworkTime() throws IOException {
    // getLastHeader picks the last Date header when several are sent. The value has whole-second
    // precision.
    HttpResponse response = httpClient.execute(new HttpHead(System.getProperty("app.api.base", "https://api.orderplatform.example")));
    Header date = response.getLastHeader("Date");
    if (date == null) {
      // A missing or unparseable Date becomes an IOException, so callers handle a single exception
      // type.
      throw new IOException("No Date header in response");
    }
    try {
      return DateUtils.parseDate(date.getValue()).getTime();
    } catch (DateParseException e) {
      throw new IOException("Invalid Date header: " + date.getValue());
    }
  }
}
