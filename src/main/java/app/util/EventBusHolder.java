package app.util;

public final class EventBusHolder {
    public final static d.k.a.d_2 bus = new d.k.a.d_2();
}
