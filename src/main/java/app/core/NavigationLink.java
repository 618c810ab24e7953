package app.core;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

/**
 * A visitable element holding a destination and a title; both fields are public and can be
 * reassigned.
 */
public class NavigationLink extends CustomNode {

    public String destination;

    public String title;

    public NavigationLink(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }


    public String getDestination() {
        return destination;
    }

    @Override
    public String toStringAttributes() {
        // A null field prints as "null", for example "destination=null, title=x".
        return "destination=" + destination + ", title=" + title;
    }

    @Override
    public void accept(Visitor visitor) {

        // Double dispatch: the visitor's overload for custom nodes is chosen here, not by the
        // caller.
        visitor.visit(this);
    }


}
