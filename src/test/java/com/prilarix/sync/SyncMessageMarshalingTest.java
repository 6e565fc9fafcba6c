package com.prilarix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.Transaction;

import game.marshaler.UnmarshalException;
import game.marshaler.json.v2.JsonEasyMarshaler;

import org.json.JSONObject;
import org.junit.Test;

/** A sync request as the client marshals it, read back as the server reads it. */
public class SyncMessageMarshalingTest {

  private static JsonEasyMarshaler marshaler() {
    JsonEasyMarshaler m = new JsonEasyMarshaler();
    m.setPackageName("com.melvetia.finance.messages");
    return m;
  }

  @Test
  public void sendNewItemsRequestTravelsAndComesBack() throws Exception {
    Transaction t = new Transaction();
    t.setId(9000000001L);
    t.setName("Coffee");
    t.setSum("3.50");
    t.setType(1);
    SendNewItemsRq rq = new SendNewItemsRq();
    rq.setRqId("rq-1");
    rq.setItems(new IItem[] {t});

    String json = marshaler().jsonToString(marshaler().marshal(rq));
    JSONObject wire = new JSONObject(json);
    assertEquals("SendNewItemsRq", wire.getString("T"));
    JSONObject item = wire.getJSONArray("Items").getJSONObject(0);
    assertEquals("domain.Transaction", item.getString("T"));
    assertEquals("9000000001", item.get("Id"));       // Long values travel as strings
    assertFalse(item.has("Description"));             // nulls are left out

    SendNewItemsRq back = (SendNewItemsRq) marshaler().deserialize(json);
    assertEquals("rq-1", back.getRqId());
    Transaction tb = (Transaction) back.getItems()[0];
    assertEquals(Long.valueOf(9000000001L), tb.getId());
    assertEquals("Coffee", tb.getName());
    assertEquals("3.50", tb.getSum());
    assertEquals(Integer.valueOf(1), tb.getType());
    assertNull(tb.getDescription());
  }

  @Test
  public void objectWithoutTypeIsRefused() {
    try {
      marshaler().deserialize("{\"RqId\":\"x\"}");
      throw new AssertionError("expected UnmarshalException");
    } catch (UnmarshalException expected) {
      assertTrue(expected.getCause() != null);
    }
  }
}
