package app.core;

/**
 * A visitable element holding a destination and a title; both fields are public and can be
 * reassigned.
 */
public class NavigationLink extends Element {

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
    public String describe() {
        // A null field prints as "null", for example "destination=null, title=x".
        return "destination=" + destination + ", title=" + title;
    }

    @Override
    public void accept(ElementVisitor visitor) {

        // Double dispatch: the visitor's overload for NavigationLink is chosen here, not by the
        // caller.
        visitor.visit(this);
    }


}
