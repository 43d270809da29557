package app.auth.marker;

// Marker interface without members
public interface CartService {
}
