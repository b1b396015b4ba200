// Stand-in for a class of the outside tabs widget library, which no registry serves. TabsFactory and
// TabsView only pass it along, so it is an empty type.
package com.yandex.div.internal.widget.tabs;

public class p_2 {
}
