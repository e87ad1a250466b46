package selection;

/** The file choice a user made. */
public final class UserSelection {
}
