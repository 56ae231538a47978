/*
 * Sends one event with valid JSON, one with a malformed string and one with null. Only the first
 * may produce an onEvent log, with its JSON shown as a map, as in "{n=3}".
 */
package com.garvadex;

import com.fenteria.fenteria.SdkTest;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static java.util.Collections.singletonList;

public class TalkingDataTest extends SdkTest {

    @Test
    public void onEventSendsJsonValuesAndDropsMalformedInput() {
        TalkingData.onEvent("level_up", "{\"n\":3}");
        TalkingData.onEvent("bad", "not json");
        TalkingData.onEvent("none", null);

        List<String> events = logs("TalkingDataGA").stream().filter(m -> m.startsWith("onEvent")).collect(Collectors.toList());
        assertEquals(singletonList("onEvent level_up {n=3}"), events);
    }
}
