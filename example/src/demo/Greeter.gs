package demo

class Greeter {
  function greet() : String {
    return "Hi"
  }
}
