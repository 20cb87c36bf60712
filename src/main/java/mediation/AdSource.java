package mediation;

/**
 * One source of a waterfall's ad; it reports to an {@link AdLoadListener}.
 */
public interface AdSource {
}
