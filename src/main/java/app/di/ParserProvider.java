package app.di;

public final class ParserProvider implements u1.c_2 {
    
    @Override
    public final Object get() {
        // Every call builds a new parser and a new h3.h_2; none are shared.
        return new a7.n_2(new h3.h_2());
    }

    public static final class Holder {
        public static final ParserProvider INSTANCE = new ParserProvider();
    }
}
