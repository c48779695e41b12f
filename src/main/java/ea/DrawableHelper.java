package ea;

public final class DrawableHelper extends drawables.DrawableHelper {
}
