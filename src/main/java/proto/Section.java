/*
 * Holds an immutable named list of Items, with the name under tag 1 and the items under tag 2. It
 * is built through SectionBuilder, which starts with an empty name and an empty list.
 */
package proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import schema.ProtoField;

public final class Section {

    private static final Section DEFAULT = builder().build();

    private final String name;

    private final List<Item> items;

    Section(String name, List<Item> items) {
        this.name = name;
        this.items = items;
    }

    public static SectionBuilder builder() {
        return new SectionBuilder();
    }

    @ProtoField(tag = 2)
    public List<Item> getItems() {
        return items;
    }

    @ProtoField(tag = 1)
    public String getName() {
        return name;
    }

    public static final class SectionBuilder {

        private String name = "";

        private List<Item> items = new ArrayList<>();

        SectionBuilder() {
        }

        /**
         * unmodifiableList wraps the builder's list without copying it, so later changes to a list
         * passed to setItems show through in the built Section. A null list makes build throw
         * NullPointerException.
         */
        public Section build() {
            return new Section(name, Collections.unmodifiableList(items));
        }

        public SectionBuilder setItems(List<Item> items) {
            this.items = items;
            return this;
        }

        public SectionBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
