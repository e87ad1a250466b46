package gatt;

import app.di.ServiceList;

import o6.e_2;

import java.util.List;

public final class ServicesMapper implements e_2 {
    public ServicesMapper() {
    }

    @Override // o6.e_2
    public final Object apply(Object obj) {
        // The raw cast accepts any List; other types throw ClassCastException.
        return new ServiceList((List) obj);
    }
}
