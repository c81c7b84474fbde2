package app.callback;

public interface LeadClickListener {
    Object invoke();
}
